/*
 * Members of the player screen that its Kotlin pieces call with named arguments or that run in
 * its coroutines (the screen itself is Java).
 */
package com.example.common_player.activity

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.common_player.adfrequency.PlayerAdFrequency
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** Shows the play/pause state and, when asked, the controls. */
internal fun CommonPlayerMainActivity.applyPlaybackFlags(isPlaying: Boolean, autoShowControls: Boolean) {
    getControllerViewModel()?.updatePausePlay(!isPlaying)
    if (autoShowControls) getControllerViewModel()?.show()
}

/** The AI translate action of the subtitle sheet: a tap counts and opens the translation. */
internal fun CommonPlayerMainActivity.forwardSubtitleAction(
    actionView: View?,
    dialog: Dialog,
    text: String,
    subtitleLangForAi: Boolean,
    subtitleClickCount: Int,
    subtitleActionToolBox: View?
) {
    actionView?.contentDescription = text
    actionView?.setOnClickListener {
        dialog.dismiss()
        saveSubtitleCount("subtitle_click_count", subtitleClickCount)
        if (subtitleLangForAi) showSubtitleTranslation()
    }
}

/** Counts playback time toward the player's ad breaks while the screen lives. */
internal fun CommonPlayerMainActivity.startPlaybackClock() {
    lifecycleScope.launch { StartPlaybackClock(this@startPlaybackClock).run() }
}

/** The slider's value is kept a second after the last move (or at once when the thumb is let go). */
internal fun CommonPlayerMainActivity.deferTask() {
    coroutineJob?.cancel()
    coroutineJob = lifecycleScope.launch {
        delay(1000)
        runDeferredTask()
    }
}

/**
 * An ad break at point: when PlayerAdFrequency allows one and a player interstitial is loaded,
 * the ad shows once the screen is in front, and proceed runs when it closes. False (proceed at
 * once) otherwise.
 */
internal fun CommonPlayerMainActivity.runAdBreak(point: String, proceed: () -> Unit): Boolean {
    val at = PlayerAdFrequency.AdBreakPoint.fromName(point) ?: return false
    val ad = PlayerInterstitialSingeletone.getInstance().interstitialAd ?: return false
    if (!PlayerAdFrequency.decide(at).eligible) return false
    val dismissed = AtomicBoolean(false)
    lifecycleScope.launch {
        waitAndRunAtAdBreak(dismissed) {
            ad.setAdEventCallback(AdBreakCallback {
                dismissed.set(true)
                PlayerInterstitialSingeletone.getInstance().setInterstitialAd(null)
                proceed()
            })
            PlayerAdFrequency.recordAdShown(at)
            ad.show(this@runAdBreak)
        }
    }
    return true
}

/** Leaving the screen: after a short wait the ad state goes on with the back press. */
internal fun CommonPlayerMainActivity.closeScreen() {
    lifecycleScope.launch { CommonPlayerMainActivityCloseScreenDelay(this@closeScreen, adShowing)() }
}

/** Where the playing video is now (ms), 0 before the controller has a position. */
internal val CommonPlayerMainActivity.currentPositionMs: Long
    get() = getControllerViewModel()?.currentPositionMs ?: 0L

/** A native ad may show on the screen: not for a user whose ads are off. */
internal fun CommonPlayerMainActivity.isNativeAdAllowed() = !ThemeUtils.isAdsDisabledForUser(this)
