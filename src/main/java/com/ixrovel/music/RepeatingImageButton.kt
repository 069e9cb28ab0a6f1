/*
 * Extends ImageButton so that, after a long press, it calls a listener at a fixed interval for as
 * long as the button stays pressed. performLongClick records the start time, resets the count and
 * posts a self-rescheduling runnable. Releasing by touch-up, or by DPAD-center/Enter key-up, stops
 * the runnable and sends one last callback with count -1. startTime doubles as the flag that a
 * repeat sequence is running.
 */
package com.ixrovel.music

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

class RepeatingImageButton @JvmOverloads constructor( context: Context?, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.imageButtonStyle) : ImageButton(context, attrs, defStyle) {
    /**
     * Zero means no repeat is in progress; it is set by performLongClick and reset to 0 on
     * release.
     */
    private var startTime: Long = 0
    private var repeatCount = 0
    private var repeatListener: RepeatListener? = null
    /**
     * Default of 500 ms, replaced by setRepeatListener.
     */
    private var repeatInterval: Long = 500
    /**
     * Each run reports once and re-posts itself only while isPressed, so the chain ends on its own
     * once the press is released.
     */
    private val repeatRunnable: Runnable = object : Runnable {
        override fun run() {
            // Kick the handler again.
            notifyRepeat(false)
            if (isPressed) {
                this@RepeatingImageButton.let{ postDelayed(this, repeatInterval) }
            }
        }
    }
    init {
        isFocusable = true
        isLongClickable = true
    }
    /**
     * Ticks report the current count and then increment it, giving 0, 1, 2…; the final call passes
     * -1, and howLong is the time since the long press began.
     */
    private fun notifyRepeat(last: Boolean) {
        val now = SystemClock.elapsedRealtime()
        repeatListener?.onRepeat(this, now - startTime, if (last) -1 else repeatCount++)
    }
    fun setRepeatListener(listener: RepeatListener?, interval: Long) {
        repeatListener = listener
        repeatInterval = interval
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both branches still let the superclass handle the key; for center/Enter the event is
        // always reported as consumed.
        return if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            super.onKeyDown(keyCode, event)
                true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            removeCallbacks(repeatRunnable)
            if (startTime != 0L) {
                notifyRepeat(true)
                startTime = 0
            }
        }
        return super.onKeyUp(keyCode, event)
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            removeCallbacks(repeatRunnable)
            if (startTime != 0L) {
                notifyRepeat(true)
                startTime = 0
            }
        }
        return super.onTouchEvent(event)
    }
    /**
     * super is not called, so the standard long-click handling is skipped, and true marks the long
     * click as handled.
     */
    override fun performLongClick(): Boolean {
        startTime = SystemClock.elapsedRealtime()
        repeatCount = 0
        post(repeatRunnable)
        return true
    }
    interface RepeatListener {
        fun onRepeat(v: View?, howLong: Long, repeatCount: Int)
    }
}
