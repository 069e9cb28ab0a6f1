/*
 * Sets up the controller's gesture detectors, audio manager, view size, repeat mode,
 * remaining-time timer and the bound icon and background resources. A value from playerConfig
 * takes priority over the stored preference. Last, it marks the controls ready and builds the time
 * formatter.
 */
package com.example.common_player.viewmodal

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import resources.ColorRes
import resources.DrawableRes
import java.util.Formatter
import java.util.Locale
import com.example.base.utils.getIntPrefFromGame
import com.example.base.utils.getIntPrefFromGameWithDefault
import com.velvodor.fenster.activity.MyApplication

internal fun ControllerViewModel.initializeUi(repeatMode: Int, doubleTapSkipStep: Int) {
    gestureDetector = GestureDetector(
        MyApplication.getAppContext(),
        LongPressListener()
    )
    audioManager = toaster.getAudioManager()

    viewWidth = toaster.getViewWidth()
    viewHeight = toaster.getViewHeight()
    this.repeatMode = repeatMode
    if (isRemainingTimeEnabled) {
        // The active flag stops a second call from starting the remaining-time timer again.
        if (!isRemainingTimerActive) {
            isRemainingTimerActive = true
            startRemainingTimer()
        }
        remainingTimeVisible.set(true)
    }

    applyDoubleTapSkipStep(doubleTapSkipStep)

    matrixValues = FloatArray(9)
    val concreteActivity = MyApplication.getAppContext()
    // With no application context there is no pinch-scale detector, so scaleDetector keeps its
    // previous value.
    if (concreteActivity != null) {
        scaleDetector = ScaleGestureDetector(
            concreteActivity,
            ScaleListener()
        )
    }
    val rotateMode = playerConfig?.rotate ?: getIntPrefFromGame("rotate")
    rotationMode = rotateMode
    // Rotation mode 1 maps to 2, every other mode to 0
    lastRotationMode = if (rotationMode == 1) {
        2
    } else {
        0
    }
    // Any nonzero rotation mode shows the green circle; mode 0 shows a transparent background.
    rotateBgRes.set(if (rotationMode != 0) DrawableRes.circle_bg_green else ColorRes.transparent)
    val isEqEnabled = playerConfig?.equalizerEnabled ?: getIntPrefFromGameWithDefault("EQ_ENABLED", 1)
    // The cast background turns green only when the equalizer value is 0; the default of 1 leaves
    // it transparent.
    castBgRes.set(if (isEqEnabled == 0) DrawableRes.circle_bg_green else ColorRes.transparent)

    setMiniControls(!isScreenLocked)
    refreshCastIcon()

    progressColor.set(if (isAdjusting()) DrawableRes.circle_bg_green else ColorRes.transparent)

    rotateIconRes.set(
        when (rotationMode) {
            0 -> DrawableRes.ic_new_player_screen_rotate
            1 -> DrawableRes.ic_new_player_landscap
            else -> DrawableRes.ic_new_player_portrait
        }
    )
    controlsReady.set(true)

    formatBuilder = StringBuilder()
    refreshBatteryClock()
    // The formatter writes into formatBuilder, so any later format calls collect their text in
    // that same builder.
    formatter = Formatter(
        formatBuilder, Locale.getDefault()
    )
}
