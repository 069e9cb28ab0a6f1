/*
 * Puts the player into picture-in-picture, or opens the PiP settings when enterPip is false.
 * Before entering, it hides the bottom bar, ads and controls, and pauses ExoPlayerImplement
 * playback. It then calls runDeferredPg and enterPipMode, and logs a pip_event tagged with source.
 */
package com.example.common_player.activity

import android.view.View
import com.example.common_player.ExoPlayerImplement
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import java.lang.ref.WeakReference

internal fun CommonPlayerMainActivity.applyPipWindowScreen(enterPip: Boolean, source: String) {
    if (enterPip) {
        setBottomBarVisibility(View.GONE)
        mBinding.viewModel?.adVisibility?.set(View.INVISIBLE)
        getControllerViewModel()?.hideControls()
        when (val lPlayer = playerListener) {
            is ExoPlayerImplement -> lPlayer.pausePlaybackForPip()
        }
       runDeferredPg()
        enterPipMode()
        // The static reference is weak, so it does not keep a finished activity from being
        // collected.
        CommonPlayerMainActivity.activityRef = WeakReference(this)
        FirebaseAnalyticsUtils.logEventWithTwoParams(this, "pip_event", "type", "pip", "source", source)
    } else {
        openPipSettings()
    }
}
