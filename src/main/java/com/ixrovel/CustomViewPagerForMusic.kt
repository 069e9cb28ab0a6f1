/*
 * Wraps a ViewPager so that any Throwable raised by the base class during scrolling, drawing,
 * measuring, touch handling, state restore, page selection or transformer setup is caught and
 * discarded. Each override calls super inside a try block. The void overrides simply return when
 * the base class throws. The two touch methods report false instead, so the event counts as
 * neither intercepted nor consumed. The class holds no state beyond what ViewPager keeps.
 */
package com.ixrovel

import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that swallows errors thrown by the base implementation.
 */
class CustomViewPagerForMusic : ViewPager
{
    // Only the inflation constructor is declared, so this pager is built from a layout with
    // attributes.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    override fun computeScroll()
    {
        try {
            super.computeScroll()
        }catch (e:Throwable){
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            super.draw(canvas)
        }catch (e:Throwable){
        }
    }

    override fun endFakeDrag()
    {
        try {
            super.endFakeDrag()
        }catch (e:Throwable){
        }
    }

    // Returning false on failure leaves the touch stream to the children instead of claiming it
    // for paging.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: Throwable) {
        false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }catch (e:Throwable){
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        }catch (e:Throwable){
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: Throwable) {
        false
    }

    // If the base class throws, the selected page stays at whatever state the base class had
    // reached before the error.
    override fun setCurrentItem(item: Int) {
        try {
            super.setCurrentItem(item)
        }catch (e:Throwable){
        }
    }

    override fun setOffscreenPageLimit(limit: Int) {
        try {
            super.setOffscreenPageLimit(limit)
        }catch (e:Throwable){
        }
    }

    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) {
        try {
            super.setPageTransformer(reverseDrawingOrder, transformer)
        }catch (e:Throwable){
        }
    }


    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        try {
            super.setCurrentItem(item, smoothScroll)
        }catch (e:Throwable){
        }
    }

    override fun setPageTransformer(
        reverseDrawingOrder: Boolean,
        transformer: PageTransformer?,
        pageLayerType: Int
    ) {
        try {
            super.setPageTransformer(reverseDrawingOrder, transformer, pageLayerType)
        }catch (e:Throwable){
        }
    }

}
