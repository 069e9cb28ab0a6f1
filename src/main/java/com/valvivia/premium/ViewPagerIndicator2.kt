/*
 * attachToPager reads the page count and current page, then registers a page-change callback that
 * keeps both current and redraws. onMeasure asks for just enough room for the dots plus padding.
 * onDraw places the dots left to right from paddingLeft at a fixed pitch, centred on the view's
 * height. Before attachToPager, pageCount is 0, so the view measures only its padding and draws
 * nothing.
 */
package com.valvivia.premium

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots for the pages of a ViewPager2; the dot of the current page is drawn in the
 * selected colour.
 */
class ViewPagerIndicator2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Sizes are in dp scaled to pixels. At density 2 a dot has radius 8 px and the centres sit 24
     * px apart.
     */
    private val density = resources.displayMetrics.density
    private val radius = 4f * density
    private val spacing = 12f * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pageCount = 0
    private var selected = 0
    /**
     * Opaque ARGB colours; assigning one does not redraw by itself.
     */
    var selectedColor: Int = 0xFF333333.toInt()
    var unselectedColor: Int = 0xFFC4C4C4.toInt()

    fun attachToPager(viewPager: ViewPager2) {
        pageCount = viewPager.adapter?.itemCount ?: 0
        selected = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reread on each selection, so a change in the adapter's item count shows at the
                // next page change.
                pageCount = viewPager.adapter?.itemCount ?: 0
                selected = position
                invalidate()
            }
        })
        // The width depends on pageCount, so a new layout pass is requested as well as a redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Equals 2 * radius + (pageCount - 1) * spacing. At density 2 with 3 pages, 3*16 +
        // 2*(24-16) = 64 px, which is exactly where the last dot, centred at 8 + 2*24, ends.
        val width = if (pageCount > 0) (pageCount * 2 * radius + (pageCount - 1) * (spacing - 2 * radius)).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        for (i in 0 until pageCount) {
            paint.color = if (i == selected) selectedColor else unselectedColor
            canvas.drawCircle(paddingLeft + radius + i * spacing, cy, radius, paint)
        }
    }
}
