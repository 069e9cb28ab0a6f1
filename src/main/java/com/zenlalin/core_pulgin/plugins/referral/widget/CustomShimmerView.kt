/*
 * Builds a skeleton placeholder. onSizeChanged rebuilds the mask bitmap by tiling one row bitmap
 * down the view's height, so the pattern repeats at any height. The view is the update listener of
 * an endless animator: each frame rebuilds the gradient shader from the current width and
 * progress, then invalidates. onDraw composites background, gradient rect and mask in that order.
 * The animator runs while VISIBLE and stops on INVISIBLE, GONE or detach, and detaching also
 * recycles the mask.
 */
package com.zenlalin.core_pulgin.plugins.referral.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import com.zenlalin.core_pulgin.R

/**
 * Paints a background colour, then a rounded rect filled by a horizontal gradient band that sweeps
 * across on a loop, then the white mask with the placeholder shapes cut out.
 */
internal class CustomShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), ValueAnimator.AnimatorUpdateListener {
    private var backgroundColor: Int = ContextCompat.getColor(context, R.color.shimmer_background)
    /**
     * All sizes are dp converted to pixels, so at density 2 the 24 dp inset is 48 px.
     */
    private val startX: Float = 24 * context.resources.displayMetrics.density
    private val spacing: Float = 24 * context.resources.displayMetrics.density
    private val lineHeight: Float = 16 * context.resources.displayMetrics.density
    private val lineWidth: Float = 80 * context.resources.displayMetrics.density
    private val cornerRadius: Float = 100 * context.resources.displayMetrics.density
    /**
     * This runs after the colour default is assigned, so getColor falls back to the resource
     * colour when the attribute is absent.
     */
    init {
        if (attrs != null) {
            @SuppressLint("CustomViewStyleable")
            val arr = context.obtainStyledAttributes(attrs, R.styleable.CustomShimmerView)
            try {
                backgroundColor = arr.getColor(
                    R.styleable.CustomShimmerView_cv_background,
                    backgroundColor
                )
            } finally {
                arr.recycle()
            }
        }
    }

    private var maskBitmap: Bitmap? = null
    private val maskPaint: Paint = Paint()
    private val shimmerPaint: Paint = Paint()

    // Transparent edges around a translucent white highlight
    private val gradientColors: IntArray = intArrayOf(Color.TRANSPARENT, -0x40000001, Color.TRANSPARENT)

    /**
     * The band is one view-width wide, so it lies over the view only while progress is between -1
     * and 1; the last third of each 1500 ms cycle shows no highlight.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(this@CustomShimmerView)
    }


    /**
     * Height of one pattern row: n bars with a gap above each bar and one below the last, so 3
     * lines at density 1 give 3*16 + 4*24 = 144 px.
     */
    private fun measureHeight(lines: Int): Int {
        return (lines * lineHeight + spacing * (lines + 1)).toInt()
    }

    private fun createLineBitmap(width: Int): Bitmap {
        // ALPHA_8 keeps only coverage, so the row is filled opaque and each shape is then punched
        // out to zero alpha.
        val bitmap = createBitmap(width, measureHeight(3), Bitmap.Config.ALPHA_8)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.argb(255, 0, 0, 0))
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.argb(0, 0, 0, 0)
        // DST_IN multiplies the existing alpha by the paint's alpha of 0, so each shape clears its
        // area instead of painting it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // This is a lineWidth-sided square, and a corner radius larger than half the side makes it
        // draw as a circle.
        val rect = RectF(startX, spacing, (startX + lineWidth), (spacing + lineWidth))
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // At 400 px wide and density 1 this is (400 - 24) - (104 + 24) = 248, giving a 124 px
        // first bar and a 49.6 px bar flush with the right inset.
        val availableWidth = (canvas.width - startX) - (rect.right + spacing)
        val lineWidth1 = (availableWidth * 0.5f)
        val lineWidth2 = (availableWidth * 0.2f)
        val left = rect.right + spacing

        rect.set(left, spacing, left + lineWidth1, spacing + lineHeight)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        rect.set(
            ((canvas.width - startX) - lineWidth2),
            spacing,
            (canvas.width - startX),
            (spacing + lineHeight)
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // Two more full-width bars, each one spacing below the previous rect's bottom, so at
        // density 1 the row ends at 120 px, one spacing above its 144 px height.
        for (l in 2 downTo 1) {
            rect.set(
                left,
                (rect.bottom + spacing),
                ((canvas.width - startX)),
                (rect.bottom + spacing + lineHeight)
            )
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        return bitmap
    }

    private fun createMaskBitmap(width: Int, height: Int) {
        val bitmap = createBitmap((width), (height))
        val canvas = Canvas(bitmap)
        val lineBitmap = createLineBitmap(width)
        var y = 0
        // The do-while draws at least one tile, and a partial last tile is clipped, so a 300 px
        // view at density 1 gets tiles at 0, 144 and 288.
        do {
            canvas.drawBitmap(lineBitmap, 0.0f, y.toFloat(), maskPaint)
            y += lineBitmap.height
        } while (y < canvas.height)
        // SRC_IN recolours every non-transparent pixel white and keeps its alpha, so the punched
        // holes stay clear.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)
        maskBitmap = bitmap
    }

    private fun updateGradient(w: Float, progress: Float) {
        // The gradient spans s to s + w and peaks at s + w/2, so w = 1000 at progress 0.5 covers
        // 500 to 1500 and peaks at the right edge. CLAMP carries the transparent end colours past
        // that span.
        val s = w * progress
        val linearGradient = LinearGradient(
            s, 0f, s + w, 0f,
            gradientColors,
            floatArrayOf(
                0f, 0.5f, 1f
            ),
            Shader.TileMode.CLAMP
        )
        shimmerPaint.shader = linearGradient
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if (isAttachedToWindow) {
            // Reading the width each frame means a size change takes effect on the next frame.
            updateGradient(width.toFloat(), valueAnimator.animatedValue as Float)
            invalidate()
        } else {
            animator.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (maskBitmap != null) {
            // onDraw checks isRecycled, so after this the mask is skipped instead of drawn.
            maskBitmap!!.recycle()
        }
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        // This 16 radius is raw pixels, unlike the dp-based sizes above.
        canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            16.0F,
            16.0F,
            shimmerPaint
        )
        // The mask covers everything except the placeholder shapes, so the band shows only inside them.
        maskBitmap?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, 0f, 0f, maskPaint) }
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        // The band starts fully left of the view, so nothing shows before the first frame.
        updateGradient(w.toFloat(), -1f)
        // createBitmap rejects zero dimensions, so no mask exists until the view has a real size.
        if (h > 0 && w > 0) {
            createMaskBitmap(w, h)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            // Visibility changes of an ancestor also arrive here, so hiding a parent stops the
            // sweep as well.
            VISIBLE -> animator.start()
            INVISIBLE, GONE -> animator.cancel()
        }
    }

    companion object
}
