/*
 * Enters picture-in-picture in the same order as applyPipWindowScreen, but on the back path, and
 * finishes the activity when enterPip is false. When resumeIfPlaying is true, it first calls
 * play() on the player.
 */
package com.example.common_player.activity

import android.view.View
import com.example.common_player.ExoPlayerImplement
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import java.lang.ref.WeakReference

internal fun CommonPlayerMainActivity.applyPipWindowScreenBack(
    enterPip: Boolean,
    resumeIfPlaying: Boolean,
    source: String
) {
    if (enterPip) {
        // This runs before the ExoPlayerImplement pause call below, so for that player type the
        // pause step comes last.
        if (resumeIfPlaying) playerListener?.play()
        setBottomBarVisibility(View.GONE)
        mBinding.viewModel?.adVisibility?.set(View.INVISIBLE)
        getControllerViewModel()?.hideControls()
        when (val lPlayer = playerListener) {
            is ExoPlayerImplement -> lPlayer.pausePlaybackForPip()
        }
       runDeferredPg()
        enterPipMode()
        CommonPlayerMainActivity.activityRef = WeakReference(this)
        FirebaseAnalyticsUtils.logEventWithTwoParams(this, "pip_event", "type", "pip", "source", source)
    } else {
        // Unlike applyPipWindowScreen, declining PiP here closes the activity instead of opening
        // settings.
        finish()
    }
}
