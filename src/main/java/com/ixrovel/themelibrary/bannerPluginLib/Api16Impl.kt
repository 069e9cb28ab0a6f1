/*
 * Forwards to View.postOnAnimationDelayed, which runs the action on an animation frame once the
 * delay has passed; callers must be on API 16 or higher.
 */
package com.ixrovel.themelibrary.bannerPluginLib

import android.view.View
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

@RequiresApi(16)
internal object Api16Impl {
    @DoNotInline
    @JvmStatic
    fun postOnAnimationDelayed(
        view: View,
        action: Runnable,
        delayInMillis: Long
    ) {
        view.postOnAnimationDelayed(action, delayInMillis)
    }
}
