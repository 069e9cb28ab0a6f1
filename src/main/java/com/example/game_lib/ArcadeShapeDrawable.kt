package com.example.game_lib

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Parallelogram drawable slanted by [skewDp] dp, with every corner of the
 * path rounded by [radiusDp] dp. All dp values are converted with the
 * system display density.
 *
 * - [topColor]/[bottomColor]: vertical gradient fill.
 * - [strokeColor]: outline color. Null disables the outline.
 * - [strokeWidthDp]: outline thickness.
 * - [shadowColor]/[shadowDyDp]: copy of the shape drawn [shadowDyDp] dp
 *   lower, solid and without blur. Null color disables the shadow.
 */
class ArcadeShapeDrawable(
    private val topColor: Int,
    private val bottomColor: Int = topColor,
    private val strokeColor: Int? = null,
    strokeWidthDp: Float = 0f,
    skewDp: Float = 10f,
    radiusDp: Float = 10f,
    private val shadowColor: Int? = null,
    shadowDyDp: Float = 0f,
) : Drawable() {

    private val density = Resources.getSystem().displayMetrics.density

    private val strokeWidth = strokeWidthDp * density
    private val skew = skewDp * density
    private val shadowDy = shadowDyDp * density

    // Rounds every corner of the shape paths.
    private val cornerEffect = CornerPathEffect(radiusDp * density)

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { pathEffect = cornerEffect }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { pathEffect = cornerEffect }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        pathEffect = cornerEffect
        strokeWidth = this@ArcadeShapeDrawable.strokeWidth
    }

    private val fillPath = Path()
    private val shadowPath = Path()

    private var drawAlpha = 255

    override fun draw(canvas: Canvas) {
        shadowColor?.let {
            shadowPaint.color = it
            shadowPaint.alpha = Color.alpha(it) * drawAlpha / 255
            canvas.drawPath(shadowPath, shadowPaint)
        }
        canvas.drawPath(fillPath, fillPaint)
        strokeColor?.let {
            strokePaint.color = it
            strokePaint.alpha = Color.alpha(it) * drawAlpha / 255
            canvas.drawPath(fillPath, strokePaint)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val inset = strokeWidth / 2f
        val left = bounds.left + inset
        val right = bounds.right - inset
        val top = bounds.top + inset
        val bottom = bounds.bottom - shadowDy - inset

        buildQuadPath(fillPath, left, top, right, bottom)
        buildQuadPath(shadowPath, left, top + shadowDy, right, bottom + shadowDy)

        fillPaint.shader = LinearGradient(
            0f, top, 0f, bottom,
            topColor, bottomColor, Shader.TileMode.CLAMP,
        )
    }

    /** Parallelogram whose top edge starts [skew] in from the left and
     *  whose bottom edge ends [skew] in from the right. */
    private fun buildQuadPath(path: Path, left: Float, top: Float, right: Float, bottom: Float) {
        path.reset()
        path.moveTo(left + skew, top)
        path.lineTo(right, top)
        path.lineTo(right - skew, bottom)
        path.lineTo(left, bottom)
        path.close()
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        shadowPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
