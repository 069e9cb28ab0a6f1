/*
 * Extends ViewPager so that swiping can be turned off through setPagingEnabled. Child TextViews
 * and RecyclerViews that cannot scroll horizontally are never treated as horizontally scrollable.
 * When paging is disabled, both touch hooks return false, so the pager neither intercepts nor
 * consumes touches.
 */
package com.ixrovel.music

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * A custom ViewPager with support for disabling swiping. This can be useful when
 * a user needs to interact with an item on screen without causing ViewPager to
 * navigate to another page.
 */
class CustomViewPager : ViewPager {

    private var pagingEnabled = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * ViewPager asks this whether a child can scroll by dx before taking a swipe. Returning false
     * for these children lets the pager page instead, while a horizontally scrolling RecyclerView
     * falls through to the default check.
     */
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (v != this) {
            if (v is RecyclerView) {
                val layoutManager = v.layoutManager
                if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                    return false
                }
            }
            if (v is TextView) {
                return false
            }
        }
        return super.canScroll(v, checkV, dx, x, y)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any exception from ViewPager's touch handling is swallowed, and the event is reported as
        // not handled.
        return try {
            this.pagingEnabled && super.onTouchEvent(event)
        } catch (e: Throwable) {
            false
        }
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.pagingEnabled = enabled
    }
}
