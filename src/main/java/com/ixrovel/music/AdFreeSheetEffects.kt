@file:JvmName("AdFreeSheetEffects")

package com.ixrovel.music

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sweeps the shine strip of the ad-free sheet across its width, over and over, until the view's
 * animation is cancelled or the sheet goes away.
 */
fun startShineAnimation(shine: View?, activity: Activity) {
    if (shine == null || activity.isFinishing) return
    shine.post {
        val width = (shine.parent as? View)?.width ?: shine.width
        ObjectAnimator.ofFloat(shine, View.TRANSLATION_X, -width.toFloat(), width.toFloat()).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }
}

/**
 * Emits seconds, then seconds - 1 ... down to 0, one value a second.
 */
fun countDownFlowBlock(seconds: Int): suspend FlowCollector<Int>.() -> Unit = {
    for (remaining in seconds downTo 0) {
        emit(remaining)
        if (remaining > 0) delay(1000)
    }
}
