/*
 * Decides once per gesture, on ACTION_DOWN, and keeps that choice in blocking, so the gesture's
 * later events follow it. A gesture that started before the window opened is still passed through.
 */
package com.example.common_player.pausead

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Swallows a whole touch gesture that starts on [guardedView] while the uptime
 * is before [blockTouchesUntil].
 */
class PauseAdOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var guardedView: View? = null
    /**
     * Compared with SystemClock.uptimeMillis, so set it from that clock. The default 0 never
     * blocks.
     */
    var blockTouchesUntil = 0L
    private var blocking = false

    private fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        val bounds = Rect()
        if (!view.getGlobalVisibleRect(bounds)) return false
        val origin = IntArray(2)
        getLocationOnScreen(origin)
        val rootOrigin = IntArray(2)
        rootView.getLocationOnScreen(rootOrigin)
        // Moves local coordinates into root space. For example, an overlay at screen x=100 with
        // the root at x=0 turns local x=20 into 120.
        return bounds.contains(
            (ev.x + origin[0] - rootOrigin[0]).toInt(),
            (ev.y + origin[1] - rootOrigin[1]).toInt()
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val target = guardedView
            blocking = target != null &&
                    SystemClock.uptimeMillis() < blockTouchesUntil &&
                    isTouchInside(target, ev)
        }
        return if (blocking) true else super.dispatchTouchEvent(ev)
    }
}
