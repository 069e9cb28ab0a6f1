/*
 * Runs a callback each time the view is attached, and on detach cancels and clears the animator
 * kept in the shared holder.
 */
package com.example.game_lib

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

private class WobbleAttachStateListener(
    private val onAttached: () -> Unit,
    private val animatorRef: Ref.ObjectRef<ValueAnimator?>
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        onAttached()
    }

    override fun onViewDetachedFromWindow(v: View) {
        animatorRef.element?.cancel()
        animatorRef.element = null
    }
}
