/*
 * Turns raw touch events on a view into left and right swipe callbacks that subclasses override.
 * onTouch hands every event to a GestureDetector built in init, and the detector calls the inner
 * GestureListener. Its onFling compares the start and end points of a fling and calls one of the
 * swipe hooks. The tap, double-tap, long-press and vertical-swipe hooks are private and empty, so
 * only horizontal swipes reach subclass code.
 */
package com.ixrovel.lockscreenwidget

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeTouchListener(context: Context?) : View.OnTouchListener {
    private val gestureDetector: GestureDetector

    private fun onSingleTap() {}
    private fun onDoubleTap2() {}
    private fun onLongPress2() {}
    private fun onSwipeUp() {}
    private fun onSwipeDown() {}
    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    /**
     * The detector's result becomes the view's consumed flag. Because onDown returns true, the
     * down event counts as consumed, so the view keeps receiving the rest of the gesture.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }

    private inner class GestureListener : SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * A fling is horizontal when |dx| exceeds |dy|, and then both distance and velocity must
         * be above 100. Example: a move from (0,0) to (150,40) at velocityX 500 gives dx 150,
         * which beats 40 and 100, so onSwipeRight runs. The same move at velocityX 80 does
         * nothing. The method always returns false, so a fling is never reported as consumed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Without a start event no distance can be measured, so the fling is ignored.
            if (e1 == null) return false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()

                        }
                    }
                } else {
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown()

                        } else {
                            onSwipeUp()

                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleTap2()
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            onLongPress2()
            super.onLongPress(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onSingleTap()
            return super.onSingleTapUp(e)
        }
    }

    companion object {
        /**
         * Compared against the distance between the two events in pixels, and against the fling
         * velocity in pixels per second.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    init {
        gestureDetector = GestureDetector(context, GestureListener())
    }
}
