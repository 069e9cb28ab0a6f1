/*
 * Horizontal scroll view that decides, for each gesture, whether its ancestors may intercept
 * touches. On down it blocks interception if it can scroll either way. Once a move exceeds the
 * touch slop, a mostly horizontal drag keeps the block only if content remains in that direction,
 * while a vertical drag releases it. Up and cancel always release it, and each decision reaches
 * every ViewGroup ancestor, not just the parent.
 */
package com.ixrovel.photosgallery.photo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.HorizontalScrollView
import kotlin.math.abs

class GalleryChipScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var isScrolling = false

    // Keeps ancestors from stealing horizontal drags while this view can still scroll that way.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isScrolling = false
                disallowParentIntercept(canScrollHorizontally(1) || canScrollHorizontally(-1))
            }
            MotionEvent.ACTION_MOVE -> {
                // The direction is judged only once per gesture.
                if (!isScrolling) {
                    val dx = ev.x - downX
                    val dy = ev.y - downY
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        isScrolling = true
                        if (abs(dx) > abs(dy)) {
                            // A leftward drag (dx < 0) brings later content into view, so
                            // direction 1 is checked; for example, dx -20, dy 5 and slop 8 test
                            // canScrollHorizontally(1).
                            disallowParentIntercept(canScrollHorizontally(if (dx < 0f) 1 else -1))
                        } else {
                            disallowParentIntercept(false)
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                disallowParentIntercept(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun disallowParentIntercept(disallow: Boolean) {
        var p: ViewParent? = parent
        while (p is ViewGroup) {
            (p as ViewGroup).requestDisallowInterceptTouchEvent(disallow)
            p = p?.parent
        }
    }
}
