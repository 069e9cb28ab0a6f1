/*
 * Forwards only user-made seek bar changes to progressCallback. When the user lets go of the
 * thumb, it cancels the activity's pending coroutine job and then runs its deferred task.
 */
package com.example.common_player.activity

import android.widget.SeekBar

import kotlinx.coroutines.Job

class SeekListener(private val progressCallback: (Int) -> Unit, private val activity: CommonPlayerMainActivity) : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set from code is ignored, so only user drags reach the callback.
        if (!fromUser) {
            return
        }
        progressCallback(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
       //nothing to do
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The old job is cancelled before runDeferredTask is called, so both don't run at once.
        activity.coroutineJob?.cancel()
        activity.runDeferredTask()

    }
}
