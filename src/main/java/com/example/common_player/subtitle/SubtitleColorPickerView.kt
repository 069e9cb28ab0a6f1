/*
 * Draws a hue bar under a saturation and brightness square and turns touches on them into an HSV
 * color kept in hsv. A touch-down picks which area the drag edits, each move updates hsv, redraws
 * and reports the color, and onDraw rebuilds the square's gradient only when the hue has changed.
 * onSizeChanged lays out both areas from the view size, and onMeasure derives the height from
 * squareHeightDp.
 */
package com.example.common_player.subtitle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Lightweight HSV color picker: a saturation/brightness square plus a hue bar.
 * Calls [onColorChanged] while the user drags.
 */
class SubtitleColorPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var onColorChanged: ((Int) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val gapPx = 14 * density
    private val hueBarHeight = 22 * density
    private val svCornerRadius = 12 * density
    private val thumbRadius = 9 * density

    /** Height of the gradient area in dp; the view's height derives from it. */
    var squareHeightDp = 180f
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * The inset is half the hue bar plus 5dp, so the round hue thumb, whose radius is half the bar
     * height, still fits when it sits at either end of the bar.
     */
    private val padding = (hueBarHeight / 2) + 5 * density

    /**
     * Hue in degrees, then saturation and value in 0 to 1; it starts as fully saturated red.
     */
    private val hsv = floatArrayOf(0f, 1f, 1f)

    private val svRect = RectF()
    private val hueRect = RectF()
    private val svPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val huePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val colorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * density
        color = Color.WHITE
        setShadowLayer(3f * density, 0f, 0f, 0x66000000)
    }

    private var lastHue = -1f

    var color: Int
        get() = Color.HSVToColor(hsv)
        set(value) {
            Color.colorToHSV(value, hsv)
            invalidate()
        }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The hue bar is centred padding above the bottom edge, and the square fills the space
        // above it down to gapPx over the bar.
        hueRect.set(padding, h - padding - hueBarHeight / 2, w - padding, h - padding + hueBarHeight / 2)
        svRect.set(padding, padding, w - padding, hueRect.top - gapPx)

        // Seven stops at 0, 60 up to 360 degrees, so the bar runs from red around the color wheel
        // back to red.
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        huePaint.shader = LinearGradient(
            hueRect.left, 0f, hueRect.right, 0f, hues, null, Shader.TileMode.CLAMP
        )
        // The square's gradients use svRect coordinates, so a new size must force them to be
        // rebuilt.
        lastHue = -1f // rebuild SV shader on next draw
    }

    private var dragMode = 0 // 0 none, 1 sv, 2 hue

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Touches at or below the middle of the gap edit the hue; everything above edits
                // the square, even if it starts outside it.
                dragMode = if (event.y >= hueRect.top - gapPx / 2) 2 else 1
                // Stops a scrolling parent from taking over the drag partway through.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> Unit
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragMode = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                // Lifting or cancelling only ends the drag; the color is not changed or reported
                // again.
                return true
            }
        }
        when (dragMode) {
            1 -> {
                // Saturation follows x and value is flipped on y so the top is brightest; with a
                // 300px wide square, a touch 150px from its left edge gives saturation 0.5.
                hsv[1] = ((event.x - svRect.left) / svRect.width()).coerceIn(0f, 1f)
                hsv[2] = 1f - ((event.y - svRect.top) / svRect.height()).coerceIn(0f, 1f)
            }
            2 -> {
                // Scaling by 359.9 keeps the hue just below 360 at the right end of the bar.
                hsv[0] = ((event.x - hueRect.left) / hueRect.width()).coerceIn(0f, 1f) * 359.9f
            }
        }
        invalidate()
        onColorChanged?.invoke(color)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // Rebuild the saturation/value gradient only when hue changes.
        if (lastHue != hsv[0]) {
            lastHue = hsv[0]
            val pure = Color.HSVToColor(floatArrayOf(lastHue, 1f, 1f))
            val sat = LinearGradient(
                svRect.left, 0f, svRect.right, 0f, Color.WHITE, pure, Shader.TileMode.CLAMP
            )
            val value = LinearGradient(
                0f, svRect.top, 0f, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP
            )
            // White to pure hue across, multiplied by white to black down, gives white at top
            // left, the pure hue at top right and black along the bottom.
            svPaint.shader = ComposeShader(value, sat, PorterDuff.Mode.MULTIPLY)
        }
        canvas.drawRoundRect(svRect, svCornerRadius, svCornerRadius, svPaint)
        canvas.drawRoundRect(hueRect, hueBarHeight / 2, hueBarHeight / 2, huePaint)

        // SV thumb
        val tx = svRect.left + hsv[1] * svRect.width()
        val ty = svRect.top + (1f - hsv[2]) * svRect.height()
        colorPaint.color = color
        canvas.drawCircle(tx, ty, thumbRadius, colorPaint)
        canvas.drawCircle(tx, ty, thumbRadius, strokePaint)

        // Hue thumb
        val hx = hueRect.left + (hsv[0] / 360f) * hueRect.width()
        // The hue thumb is filled with the fully saturated hue, not with the picked color.
        colorPaint.color = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
        canvas.drawCircle(hx, hueRect.centerY(), hueBarHeight / 2, colorPaint)
        canvas.drawCircle(hx, hueRect.centerY(), hueBarHeight / 2, strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // At density 2 with 180dp: 360 plus gap 28 plus bar 44 plus twice padding 32 gives 496px,
        // and since the hue bar is centred on padding from the bottom, the square ends up 382px
        // tall, half a bar more than squareHeightDp; resolveSize then applies the parent's height
        // limit.
        val targetHeight = (squareHeightDp * density + gapPx + hueBarHeight + padding * 2).toInt()
        val height = resolveSize(targetHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
