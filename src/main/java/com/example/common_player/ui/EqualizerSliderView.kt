package com.example.common_player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A vertical slider for one equalizer band (or the bass / 3D strength): the top is [max], the
 * bottom [min]. The filled part runs from [originValue] (when [centerOrigin]) or from the bottom to
 * the thumb. Dragging reports through [onProgressChanged] with fromUser = true and [onStopTracking]
 * at release; a double tap resets to [resetValue]. While dragging, the [valueFormatter] text is
 * drawn beside the thumb.
 */
class EqualizerSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var min: Int = 0
        set(value) {
            field = value
            progress = progress
            invalidate()
        }
    var max: Int = 100
        set(value) {
            field = value
            progress = progress
            invalidate()
        }

    /** The current value, kept within [min]..[max]; setting it from code never reports fromUser. */
    var progress: Int = 0
        set(value) {
            val clamped = if (max >= min) value.coerceIn(min, max) else value
            if (field != clamped) {
                field = clamped
                onProgressChanged?.invoke(this, clamped, trackingFromUser)
            }
            invalidate()
        }

    var centerOrigin: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    var originValue: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var resetValue: Int = 0

    var valueFormatter: ((Int) -> String)? = null
    var onProgressChanged: ((EqualizerSliderView, Int, Boolean) -> Unit)? = null
    var onStopTracking: (() -> Unit)? = null

    private var trackingFromUser = false
    private var dragging = false
    private val density = resources.displayMetrics.density
    private val trackWidth = 4f * density
    private val thumbRadius = 9f * density
    private val accent = Color.parseColor("#FF5500")

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33888888") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        color = accent
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accent
        textSize = 11f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!isEnabled) return false
            setFromUser(resetValue)
            onStopTracking?.invoke()
            return true
        }
    })

    init {
        isClickable = true
        isFocusable = true
    }

    private val usableBottom get() = height - paddingBottom - thumbRadius

    /** The y, inside this view, where [value] sits on the track. */
    fun valueToY(value: Int): Float {
        val top = paddingTop + thumbRadius
        val bottom = usableBottom
        val range = (max - min).takeIf { it != 0 } ?: 1
        val fraction = (value.coerceIn(min(min, max), max(min, max)) - min).toFloat() / range
        return bottom - fraction * (bottom - top)
    }

    private fun yToValue(y: Float): Int {
        val top = paddingTop + thumbRadius
        val bottom = usableBottom
        if (bottom <= top) return progress
        val fraction = ((bottom - y) / (bottom - top)).coerceIn(0f, 1f)
        return (min + fraction * (max - min)).roundToInt()
    }

    private fun setFromUser(value: Int) {
        trackingFromUser = true
        progress = value
        trackingFromUser = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val top = paddingTop + thumbRadius
        val bottom = usableBottom
        val alphaFactor = if (isEnabled) 255 else 90
        trackPaint.alpha = alphaFactor
        fillPaint.alpha = alphaFactor
        thumbStroke.alpha = alphaFactor
        rect.set(cx - trackWidth / 2, top, cx + trackWidth / 2, bottom)
        canvas.drawRoundRect(rect, trackWidth / 2, trackWidth / 2, trackPaint)

        val thumbY = valueToY(progress)
        val fromY = if (centerOrigin) valueToY(originValue) else bottom
        rect.set(cx - trackWidth / 2, min(fromY, thumbY), cx + trackWidth / 2, max(fromY, thumbY))
        canvas.drawRoundRect(rect, trackWidth / 2, trackWidth / 2, fillPaint)

        canvas.drawCircle(cx, thumbY, thumbRadius, thumbPaint)
        canvas.drawCircle(cx, thumbY, thumbRadius - thumbStroke.strokeWidth / 2, thumbStroke)

        if (dragging) {
            val text = valueFormatter?.invoke(progress) ?: progress.toString()
            canvas.drawText(text, cx, max(textPaint.textSize, thumbY - thumbRadius - 4f * density), textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        if (gestures.onTouchEvent(event)) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                dragging = true
                setFromUser(yToValue(event.y))
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> setFromUser(yToValue(event.y))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                dragging = false
                invalidate()
                onStopTracking?.invoke()
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        invalidate()
    }
}
