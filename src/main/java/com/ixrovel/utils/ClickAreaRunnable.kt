package com.ixrovel.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Set view before running, and run after layout so getHitRect reads laid-out bounds.
 */
class ClickAreaRunnable : Runnable {
    // Grows the view's hit rect on every side and lets its parent delegate touches to it.
    override fun run() {
        val bounds = Rect()
        view.getHitRect(bounds)
        // Each side grows by 600 px, so a 100×100 view gets a 1300×1300 touch area.
        bounds.top -= 600
        bounds.bottom += 600
        bounds.left -= 600
        bounds.right += 600
        val touchDelegate = TouchDelegate(bounds, view)
        // The parent may be a non-View ViewParent, and then no delegate is set.
        if (View::class.java.isInstance(view.parent)) {
            (view.parent as View).touchDelegate = touchDelegate
        }
    }

    lateinit var view: View
}
