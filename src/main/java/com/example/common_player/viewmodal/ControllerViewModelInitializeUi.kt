/*
 * Sets up the controller's UI state when the player opens, writing into ControllerViewModel's
 * detectors, observable icon fields and settings. It reads the global context from
 * GameContextImpl, falls back to MyApplication where needed, and chooses icon resources from the
 * filter, orientation, equalizer and keep-screen-on settings. The formatter needs the format
 * builder, so the builder must be set before the formatter is created.
 */
package com.example.common_player.viewmodal

import android.util.Log
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import com.example.base.utils.getBooleanPref
import com.example.base.utils.getPackageIntPref
import com.example.common_player.R
import com.example.common_player.equalizer.VideoEqualizerStore
import com.example.game_lib.GameContextImpl
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.activity.MyApplication
import java.util.Formatter
import java.util.Locale

fun initializeUiState(model: ControllerViewModel, defaultSkipIndex: Int) {
    val context = GameContextImpl.appContext
    model.setGestureDetector(GestureDetector(context, model.GestureListener()))
    // Density falls back to 3 without a context, so the threshold is 24 times density; density 2
    // gives 48.
    val density = GameContextImpl.appContext?.resources?.displayMetrics?.density ?: 3f
    model.setGestureThreshold(8f * 3f * density)
    val audioService = model.getResourceProvider().audioManager
    model.setAudioManager(audioService)
    model.applyRepeatMode(model.repeatMode)
    // With remaining time enabled, the flag is set before the timer starts so a later call won't
    // start a second one.
    if (model.isRemainTimeEnabledOf()) {
        if (!model.isRemainingTimerRunning) {
            model.isRemainingTimerRunning = true
            model.startRemainingTimerOf()
        }
        model.getLockOverlayVisible().set(model.batteryTimeText())
    }
    model.applySkipIndex(defaultSkipIndex)
    val scaleCtx = GameContextImpl.appContext
    // The scale detector is only created with a context, so pinch gestures stay off without one.
    if (scaleCtx != null) {
        model.setScaleDetector(ScaleGestureDetector(scaleCtx, model.ScaleListener()))
    }
    val filter = model.getUiListener()?.getFilter()
    if (filter == VideoFilter.NONE) {
        model.getGestureIconRes().set(R.drawable.hdr_non_selected)
    } else {
        model.getGestureIconRes().set(R.drawable.hdr_selected)
    }
    // A player config, when present, overrides the stored preference, both for whether to remember
    // orientation and for the saved mode.
    val rememberOrientation = if (model.playerConfig != null) {
        model.playerConfig?.orientationRemember ?: false
    } else {
        val appCtx = GameContextImpl.appContext ?: MyApplication.getAppContext()
        getBooleanPref(appCtx, "ORIENTATION_REMEMBER", false)
    }
    // Mode 1 is the default. For example, remember on, no config and a stored "rotate" of 3 gives
    // 3, which shows landscape_lock and the green ratio background.
    val orientationMode = if (rememberOrientation)
        if (model.playerConfig == null) getPackageIntPref("rotate") else model.playerConfig?.orientation ?: 1
    else 1
    // The orientation mode is stored through setPipMode and then read back as the selected index.
    model.setPipMode(orientationMode)
    model.setSelectedIndex(model.getPipMode())
    if (model.getPipMode() == 1) {
        model.getRatioIconRes().set(R.drawable.icons_bg)
        model.getRotateLockIconRes().set(R.drawable.rotate_lock)
    } else {
        model.getRatioIconRes().set(com.ixrovel.themelibrary.R.drawable.circle_bg_green)
        val rotateIcon = when (model.getPipMode()) {
            0 -> R.drawable.ic_orient_auto
            2 -> R.drawable.lock_portrait
            3 -> R.drawable.landscape_lock
            else -> R.drawable.rotate_lock
        }
        model.getRotateLockIconRes().set(rotateIcon)
    }
    // The non-null assertion throws if neither context is available.
    if (VideoEqualizerStore.isEnabled((GameContextImpl.appContext ?: MyApplication.getAppContext())!!)) {
        model.getLockIconRes().set(com.ixrovel.themelibrary.R.drawable.circle_bg_green)
    } else {
        model.getLockIconRes().set(R.drawable.icons_bg)
    }
    model.setRemoteVisibilityOf(!model.isComingFromPrivate())
    model.updateCastIconOf()
    if (model.isKeepScreenOn()) {
        model.getScreenshotIconRes().set(com.ixrovel.themelibrary.R.drawable.circle_bg_green)
    } else {
        Log.d("bg_tag", "initializeUi: ")
        model.getScreenshotIconRes().set(R.drawable.icons_bg)
    }
    GameContextImpl.appContext?.let { model.applyShortcuts(it) }
    // A new StringBuilder is stored first, because the Formatter built below writes into the
    // builder returned by getFormatBuilder.
    model.setFormatBuilder(StringBuilder())
    model.updateBatteryOf()
    model.setFormatter(Formatter(model.getFormatBuilder(), Locale.getDefault()))
}
