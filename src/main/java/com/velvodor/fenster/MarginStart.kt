/*
 * Extension functions that read a view's margins as floats and make a view draggable with a finger
 * inside its parent. setupDraggable reads the margins once and then installs a touch listener. On
 * ACTION_DOWN it records the offset between the finger and the view. On ACTION_MOVE it moves the
 * view with the finger, clamped between the start/top margins and the far edge minus the
 * end/bottom margins. On ACTION_UP it can snap the view to the nearer edge on the axes chosen by
 * stickyAxis. onPositionChanged is called on every move and on each animation frame of a snap.
 */
package com.velvodor.fenster

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min

/**
 * Returns 0 when the layout params are not MarginLayoutParams, so a view in a parent without
 * margin support behaves as if it had no margin; the three getters below follow the same rule.
 */
fun View.getStartMargin(): Float {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    return lp?.marginStart?.toFloat() ?: 0f
}

fun View.getTopMargin(): Float {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    return lp?.topMargin?.toFloat() ?: 0f
}

fun View.getEndMargin(): Float {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    return lp?.marginEnd?.toFloat() ?: 0f
}

fun View.getBottomMargin(): Float {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    return lp?.bottomMargin?.toFloat() ?: 0f
}

fun View.setupDraggable(
    stickyAxis: DraggableView.Mode,
    animate: Boolean,
    draggableListener: DraggableListener?
) {

    // Offset from the finger's raw screen coordinate to the view's x/y, set at ACTION_DOWN so the
    // view keeps its grab point while it moves.
    var dX = 0f
    var dY = 0f

    // View position saved at ACTION_DOWN, used at ACTION_UP to tell a tap from a drag.
    var downRawX = 0f
    var downRawY = 0f

    // Margins are read once here, not on each event, so later changes to the layout params do not
    // move the drag bounds.
    val startX = this.getStartMargin()
    val startY = this.getTopMargin()

    val endMarginX = this.getEndMargin()
    val endMarginY = this.getBottomMargin()

    setOnTouchListener { v, event ->
        val parent = v.parent as View
        val parentHeight = parent.height
        val parentWidth = parent.width

        // Largest x that keeps the view inside the parent's far edge minus the end margin; for
        // example, parent 1080, view 200 and margin 16 give 864. centerX uses integer division, so
        // 1080 gives 540.
        val maxX = parentWidth - v.width - endMarginX
        val centerX = parentWidth / 2

        val maxY = parentHeight - v.height - endMarginY
        val centerY = parentHeight / 2

        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                // Example: a view at x 300 touched at raw x 350 gives dX -50, so a later move to
                // raw x 500 places the view at 450.
                dX = v.x - event.rawX
                dY = v.y - event.rawY
                downRawX = v.x
                downRawY = v.y
            }

            MotionEvent.ACTION_UP -> {
                when (stickyAxis) {

                    DraggableView.Mode.STICKY_X -> {

                        // event.x is relative to the view, so adding v.x gives the finger's
                        // position in the parent; for example, v.x 300 plus 100 gives 400, which
                        // is below a centerX of 540, so the view snaps to startX.
                        if (v.x + event.x >= centerX) {
                            if (animate) {
                                v.animate()
                                    .x(maxX)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.setListener(object : android.animation.AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: android.animation.Animator) {
                                            super.onAnimationEnd(animation)
                                            Log.d("drg", "Animate END Sticky X RIGHT")
                                        }
                                    })
                                    .start()
                            } else {
                                v.x = maxX
                            }

                        } else {
                            if (animate) {
                                v.animate()
                                    .x(startX)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.x = startX
                            }
                        }
                    }

                    DraggableView.Mode.STICKY_Y -> {

                        if (v.y + event.y >= centerY) {
                            if (animate) {
                                v.animate()
                                    .y(maxY)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.y = maxY
                            }
                        } else {
                            if (animate) {
                                v.animate()
                                    .y(startY)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }
                                    .start()
                            } else {
                                v.y = startY
                            }
                        }
                    }

                    DraggableView.Mode.STICKY_XY -> {

                        // Each axis is tested and moved on its own, so the view can end in any of
                        // the four corners.
                        if (v.x + event.x >= centerX) {
                            if (animate) {
                                v.animate()
                                    .x(maxX)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.x = maxX
                            }
                        } else {
                            if (animate) {
                                v.animate()
                                    .x(startX)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.x = startX
                            }
                        }

                        if (v.y + event.y >= centerY) {
                            if (animate) {
                                v.animate()
                                    .y(maxY)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.y = maxY
                            }
                        } else {
                            if (animate) {
                                v.animate()
                                    .y(startY)
                                    .setDuration(250)
                                    .setUpdateListener { animation ->
                                        draggableListener?.onPositionChanged(v)
                                    }.start()
                            } else {
                                v.y = startY
                            }
                        }
                    }

                    else -> {}
                }
                // Check for single click action.
                if (Math.abs(v.x - downRawX) <= 16 && Math.abs(v.y - downRawY) <= 16) {
                    // Runs after any snap has been set up; the 16-pixel test above compares v.x
                    // and v.y as they are at that moment with the position saved at ACTION_DOWN.
                    performClick() // Execute default or custom click listener.
                }
            }

            MotionEvent.ACTION_MOVE -> {

                val newX = event.rawX + dX
                val newY = event.rawY + dY

                // Clamps the view to the range startX..maxX and startY..maxY; if the view is wider
                // than the space between the margins, maxX falls below startX and min lets maxX
                // win.
                v.x = min(
                    maxX,
                    max(startX, newX)
                )
                v.y = min(
                    maxY,
                    max(startY, newY)
                )
                draggableListener?.onPositionChanged(v)
            }

            else -> return@setOnTouchListener false
        }

        // Down, up and move events are consumed; any other action, such as a cancel, has already
        // returned false from the branch above.
        true
    }
}
