/*
 * Relays user drags on a level slider to the volume controller, then has the activity apply that
 * controller's new state.
 */
package com.example.common_player.activity

import android.widget.SeekBar
import com.example.common_player.volume.PlayerVolumeController

internal class CommonPlayerMainActivityOptionsLevelSlidersListener(
    private val controller: PlayerVolumeController,
    private val activity: CommonPlayerMainActivity,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, level: Int, fromUser: Boolean) {
        // Progress set from code is ignored, so updating the slider programmatically never feeds
        // back into the controller.
        if (!fromUser) return
        controller.setLevel(level)
        activity.applyVolumeController(controller)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // no-op
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // no-op
    }
}
