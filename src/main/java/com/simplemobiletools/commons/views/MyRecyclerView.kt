/*
 * Touch events go to a pinch detector only while a zoom listener is set, and they always pass on
 * to the list so scrolling keeps working. The detector's factors are multiplied into currentScale.
 * Each time the product passes ZOOM_STEP in either direction it fires one zoom step and starts
 * over.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that turns a pinch into zoomIn (spread) or zoomOut (pinch) on its zoom listener.
 */
class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private var zoomListener: MyZoomListener? = null
    private var currentScale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            currentScale = 1f
            // Returning false when no listener is set makes the detector ignore the rest of this
            // gesture.
            return zoomListener != null
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true below makes each scaleFactor relative to the previous event, so the
            // product tracks the whole pinch. Factors 1.1, 1.1 and 1.1 reach 1.331, which is above
            // 1.3 and gives one zoomIn. Falling below 1/1.3, about 0.77, gives zoomOut.
            currentScale *= detector.scaleFactor
            if (currentScale > ZOOM_STEP) {
                currentScale = 1f
                zoomListener?.zoomIn()
            } else if (currentScale < 1 / ZOOM_STEP) {
                currentScale = 1f
                zoomListener?.zoomOut()
            }
            return true
        }
    })

    fun setupZoomListener(zoomListener: MyZoomListener?) {
        this.zoomListener = zoomListener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (zoomListener != null) {
            scaleDetector.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    interface MyZoomListener {
        fun zoomIn()

        fun zoomOut()
    }

    companion object {
        private const val ZOOM_STEP = 1.3f
    }
}
