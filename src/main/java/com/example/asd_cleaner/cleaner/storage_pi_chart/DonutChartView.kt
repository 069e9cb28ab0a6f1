/*
 * Draws a ring of proportional arcs with a bold label in the centre. setData, setStrokeWidth and
 * setTextSize each store their value and call invalidate, so onDraw uses the latest values on the
 * next frame. Nothing is drawn until values is non-empty, and any exception during drawing is
 * logged rather than thrown.
 */
package com.example.asd_cleaner.cleaner.storage_pi_chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.Keep
import com.ixrovel.themelibrary.R
import kotlin.math.min

@Keep
class DonutChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Looks the attribute up in the current theme, following references because of the true
     * argument, and returns its raw data as a colour int.
     */
    private fun resolveThemeColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resolveThemeColor(R.attr.textcolorprimarycustom)
        textSize = 40f // ✅ set default here
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private var values: List<Long> = emptyList()
    private var colors: List<Int> = emptyList()
    private var centerText = ""
    private var strokeWidth = 40f // default thickness
    private var customTextSize: Float? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            if (values.isEmpty()) return

            val total = values.sum()
            // Inset by the full stroke width so the ring stays inside the view; for example, a
            // 400x300 view with stroke 40 gives radius 110.
            val radius = min(width, height) / 2f - strokeWidth
            val rectF = RectF(
                width / 2f - radius,
                height / 2f - radius,
                width / 2f + radius,
                height / 2f + radius
            )

            paint.strokeWidth = strokeWidth // ✅ use variable

          // The shared paint is switched to butt caps on every draw, so arcs end flat and the gap
          // between segments keeps its size.
          val paint = paint.apply { strokeCap = Paint.Cap.BUTT }

            var startAngle = -90f
            for ((index, value) in values.withIndex()) {
                // For example, values [1, 1] give 180 each, drawn as 177 with a 3 degree gap. If
                // every value is zero, the sweep is NaN and no arc is drawn.
                val sweepAngle = (value.toFloat() / total) * 360f
                val gapSweepAngle = 3f // degrees of gap

                // Slightly smaller arc for spacing
                val adjustedSweep = sweepAngle - gapSweepAngle

                // Segments under 3 degrees, below 1/120 of the total, are skipped but still
                // advance startAngle.
                if (adjustedSweep > 0f) {
                    paint.color = colors.getOrElse(index) { 0xFF888888.toInt() }
                    canvas.drawArc(rectF, startAngle, adjustedSweep, false, paint)
                }

                // move to next segment including the gap
                startAngle += sweepAngle
            }


            // Without setTextSize the label scales with the view's width, for example 100px for a
            // 600px-wide view.
            textPaint.textSize = customTextSize ?: (width / 6f)
            // Ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
            // vertically.
            val yPos = (height / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2)
            canvas.drawText(centerText, width / 2f, yPos, textPaint)
        }catch (e:Exception){
            Log.d("wpdata", "onDraw:exp pi chart "+e.message)
        }

    }

    fun setData(values: List<Long>, colors: List<Int>, centerText: String) {
        this.values = values
        this.colors = colors
        this.centerText = centerText
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        this.strokeWidth = width
        invalidate()
    }

    fun setTextSize(size: Float) {
        this.customTextSize = size
        invalidate()
    }
}
