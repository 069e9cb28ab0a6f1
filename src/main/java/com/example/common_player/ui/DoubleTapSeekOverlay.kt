/*
 * Draws a double-tap seek indicator that sits on the right edge for forward seeks or the left edge
 * for backward ones. It shows a translucent circle bulging in from that edge, three filled
 * chevrons that light one after another, a "+Ns"/"-Ns" label, and a ripple clipped to the circle.
 * showSeek is the entry point: it sets direction and label, fades in when hidden or when the
 * direction flips, restarts the ripple and reschedules a 650 ms hide. Three animators write fields
 * that onDraw reads: the fade drives overlayAlpha and circleScale, the looping pulse drives
 * pulseProgress and the ripple drives rippleProgress. pendingHide marks a running fade-out, and
 * only that fade's end or detaching sets the view GONE.
 */
package com.example.common_player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

class DoubleTapSeekOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Scaled by scaledDensity, so the label follows the user's font-size setting as well as
        // screen density.
        textSize = 13f * resources.displayMetrics.scaledDensity
    }

    private val arrowPath = Path()

    private val ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val ripplePath = Path()

    private var overlayAlpha = 0f
    private var pulseProgress = 0f
    private var seekLabel = ""
    private var forward = true
    private var pendingHide = false
    /**
     * onDraw draws the ripple only while this is below 1, so starting at 1 keeps it hidden until
     * the first tap.
     */
    private var rippleProgress = 1f // 1 = 已结束

    private var fadeAnimator: ValueAnimator? = null
    private var rippleAnimator: ValueAnimator? = null

    private val density = resources.displayMetrics.density
    /**
     * Sets how far the circle reaches in from its edge as a share of view width, e.g. 1080 px wide
     * gives about 367 px at full scale.
     */
    private val circleRatio = 0.34f
    private val arrowWidth = 8f * density
    private val arrowHeight = 14f * density
    private val arrowGap = 2f * density
    private val textGap = 10f * density

    /**
     * Loops every 750 ms while the overlay shows; it is cancelled only when a fade-out completes
     * or the view detaches.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 750
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            pulseProgress = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * Kept as a single instance so removeCallbacks can find it; each tap pushes the hide back by
     * another 650 ms.
     */
    private val hideRunnable = Runnable { fadeOut() }

    /**
     * Only fade-ins change it, so it stays at 1 while fading out.
     */
    private var circleScale = 1f // 显示时从 0.92 放大到 1.0

    init {
        visibility = GONE
        isClickable = false
        isFocusable = false
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Returns false while a fade-out runs even though the view is still VISIBLE.
     */
    fun isShowing(): Boolean = visibility == VISIBLE && !pendingHide

    fun showSeek(forward: Boolean, seconds: Int) {
        // Compared before the field is overwritten, so a flip between forward and backward is
        // detected.
        val directionChanged = this.forward != forward
        this.forward = forward
        seekLabel = "${if (forward) "+" else "-"}${seconds}s"
        removeCallbacks(hideRunnable)
        // Must be cleared before fadeTo, because fadeTo cancels any running fade-out and that
        // fade's end callback hides the view only while pendingHide is true.
        pendingHide = false

        // A same-direction tap on a visible overlay skips the scale-in and only restores alpha if
        // a fade-out had already begun.
        val needsAnimate = visibility != VISIBLE || directionChanged
        if (needsAnimate) {
            visibility = VISIBLE
            circleScale = 0.92f
            // 快速淡入
            fadeTo(1f)
            if (!pulseAnimator.isStarted) {
                pulseAnimator.start()
            } else if (directionChanged) {
                // 反向时循环立即从头开始
                pulseAnimator.currentPlayTime = 0
            }
        } else if (overlayAlpha < 1f) {
            fadeTo(1f)
        }

        // The ripple restarts on every tap, even when no fade is needed.
        startRipple()
        postDelayed(hideRunnable, 650)
        invalidate()
    }

    private fun fadeOut() {
        if (visibility != VISIBLE) return
        pendingHide = true
        fadeTo(0f)
    }

    private fun fadeTo(target: Float) {
        fadeAnimator?.cancel()
        // Starts from the current alpha and scale, so reversing mid-fade continues from where the
        // last fade stopped.
        val start = overlayAlpha
        val startScale = circleScale
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            // Fade-in takes 180 ms and fade-out takes 260 ms.
            duration = if (target > start) 180 else 260
            interpolator = decelerateInterpolator
            addUpdateListener {
                val f = it.animatedValue as Float
                overlayAlpha = start + (target - start) * f
                if (target > start) {
                    circleScale = startScale + (1f - startScale) * f
                }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A fade-out cancelled by a new tap still reaches this callback, but
                    // pendingHide is already false, so the view stays visible.
                    if (target == 0f && pendingHide) {
                        pulseAnimator.cancel()
                        visibility = GONE
                        pendingHide = false
                    }
                }
            })
            start()
        }
        fadeAnimator = anim
    }

    private val decelerateInterpolator = DecelerateInterpolator(1.6f)

    private fun smoothstep(t: Float): Float {
        // Eases 0 to 1 with flat ends, e.g. 0.5 maps to 0.5 and 0.25 maps to about 0.16.
        return t * t * (3f - 2f * t)
    }

    private fun startRipple() {
        rippleAnimator?.cancel()
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 420
            interpolator = decelerateInterpolator
            addUpdateListener {
                rippleProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /** 单个箭头 alpha：按顺序依次亮起，结束时整体淡出 */
    private fun arrowAlpha(orderFromOuter: Int): Float {
        // Each arrow starts 0.221 later and takes 0.26 to reach full, so order 0 is full at 0.26
        // and order 2 at 0.70. All are full by 0.78, then all fade together to 0.3 at 1. For
        // example, at 0.5 order 2 gives about 0.39.
        val p = pulseProgress
        val endX = 0.78f
        return if (p >= endX) {
            val fadeT = (p - endX) / (1f - endX)
            0.3f + 0.7f * (1f - smoothstep(fadeT))
        } else {
            val stagger = 0.26f
            val local = ((p - orderFromOuter * stagger * 0.85f) / stagger).coerceIn(0f, 1f)
            0.3f + 0.7f * smoothstep(local)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
        pulseAnimator.cancel()
        fadeAnimator?.cancel()
        rippleAnimator?.cancel()
        // With the hide timer and pulse stopped, the overlay is hidden so the next tap starts afresh.
        visibility = GONE
        pendingHide = false
        // Reset so the next showSeek fades in from fully transparent.
        overlayAlpha = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (overlayAlpha <= 0f) return

        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return

        val circleRadiusBase = w * circleRatio * circleScale
        val circleHeight = h * 1.1f
        // The radius is at least 1.1 times the height, so the inner edge is a gentle arc. centerX
        // keeps that edge circleRadiusBase from the side. For example, with w=1080 and h=600,
        // radius=660 and forward centerX=1372.8, putting the edge at 712.8.
        val radius = maxOf(circleHeight, circleRadiusBase)
        val centerX = if (forward) w - circleRadiusBase + radius else circleRadiusBase - radius
        val centerY = h / 2f

        // 51 of 255 gives about 20% opacity at full overlayAlpha.
        val circleAlpha = (51 * overlayAlpha).toInt()
        circlePaint.alpha = circleAlpha
        canvas.drawCircle(centerX, centerY, radius, circlePaint)

        // 水波纹扩散
        if (rippleProgress < 1f) {
            ripplePath.reset()
            // The clip keeps the growing ripple inside the visible circle.
            ripplePath.addCircle(centerX, centerY, radius, Path.Direction.CW)
            // Centred halfway across the visible band, the same x the arrows use.
            val rippleCenterX = if (forward) w - circleRadiusBase / 2f else circleRadiusBase / 2f
            val rippleStartR = circleRadiusBase * 0.35f
            val rippleGrowth = circleRadiusBase * 1.4f
            val rippleR = rippleStartR + rippleGrowth * rippleProgress
            // 越扩散越淡，边缘消失感
            ripplePaint.alpha = (64 * (1f - rippleProgress) * overlayAlpha).toInt()
            val save = canvas.save()
            canvas.clipPath(ripplePath)
            canvas.drawCircle(rippleCenterX, centerY, rippleR, ripplePaint)
            canvas.restoreToCount(save)
        }

        val arrowsCenterX = if (forward) w - circleRadiusBase / 2f else circleRadiusBase / 2f
        // Raised by half textGap to make room for the label below.
        val arrowsCenterY = centerY - textGap / 2f
        val totalArrowsWidth = arrowWidth * 3 + arrowGap * 2
        var arrowLeft = arrowsCenterX - totalArrowsWidth / 2f

        for (i in 0 until 3) {
            // For forward the leftmost arrow lights first, and for backward the rightmost does, so
            // the wave runs in the seek direction.
            val orderFromOuter = if (forward) i else 2 - i
            val a = arrowAlpha(orderFromOuter)
            arrowPaint.alpha = (a * 255 * overlayAlpha).toInt()

            arrowPath.reset()
            // Each chevron is a filled triangle pointing right for forward and left for backward.
            if (forward) {
                arrowPath.moveTo(arrowLeft, arrowsCenterY - arrowHeight / 2f)
                arrowPath.lineTo(arrowLeft + arrowWidth, arrowsCenterY)
                arrowPath.lineTo(arrowLeft, arrowsCenterY + arrowHeight / 2f)
            } else {
                arrowPath.moveTo(arrowLeft + arrowWidth, arrowsCenterY - arrowHeight / 2f)
                arrowPath.lineTo(arrowLeft, arrowsCenterY)
                arrowPath.lineTo(arrowLeft + arrowWidth, arrowsCenterY + arrowHeight / 2f)
            }
            arrowPath.close()
            canvas.drawPath(arrowPath, arrowPaint)

            arrowLeft += arrowWidth + arrowGap
        }

        textPaint.alpha = (overlayAlpha * 255).toInt()
        // The baseline sits textGap below the arrows, plus 0.8 of the text size as an approximate
        // ascent so the text top clears the gap.
        val textY = arrowsCenterY + arrowHeight / 2f + textGap + textPaint.textSize * 0.8f
        canvas.drawText(seekLabel, arrowsCenterX, textY, textPaint)
    }

    companion object
}
