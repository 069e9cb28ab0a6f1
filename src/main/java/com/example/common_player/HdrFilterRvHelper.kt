/*
 * Sets up a horizontal card RecyclerView with a three-dot position indicator and touch handling
 * that keeps horizontal drags inside it. The dots are created once and refreshed on every scroll.
 * The listeners are added once per RecyclerView, guarded by a view tag, so repeated calls add no
 * duplicates.
 */
package com.example.common_player

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** Smooth RV + dot indicator (dot alphas update on scroll). */
fun RecyclerView.setupDotIndicator(dotsContainer: LinearLayout) {
    setHasFixedSize(true)
    setItemViewCacheSize(20)

    // Rebuilds the dots only when there are not exactly three, so a repeat call keeps the existing
    // views.
    if (dotsContainer.childCount != 3) {
        dotsContainer.removeAllViews()
        // 6 dp dots spaced 8 dp apart; at density 2 that is 12 px dots with 16 px start margins.
        val d = resources.displayMetrics.density
        val s = (6 * d).toInt()
        val m = (8 * d).toInt()
        repeat(3) { idx ->
            val dot = View(context).apply {
                setBackgroundResource(R.drawable.bg_hdr_dot)
                layoutParams = LinearLayout.LayoutParams(s, s).apply { if (idx > 0) marginStart = m }
            }
            dotsContainer.addView(dot)
        }
    }

    dotsContainer.visibility = View.VISIBLE
    updateDots(this, dotsContainer)

    // The tag keyed by R.id.cardRv marks this RecyclerView as already set up; the dots above still
    // refresh on each call.
    if (getTag(R.id.cardRv) == true) return
    setTag(R.id.cardRv, true)

    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        private var startX = 0f
        private var startY = 0f

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = e.x
                    startY = e.y
                    // Stops the parent from taking the gesture at first; a move more vertical than
                    // horizontal hands it back, so vertical scrolling still works.
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val distX = kotlin.math.abs(e.x - startX)
                    val distY = kotlin.math.abs(e.y - startY)
                    if (distY > distX) rv.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        }
    })

    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateDotsOnScroll(recyclerView, dotsContainer)
        }
    })
}

private fun updateDots(recyclerView: RecyclerView, container: LinearLayout) {
    val rv = recyclerView
    val maxOffset = rv.computeHorizontalScrollRange() - rv.computeHorizontalScrollExtent()
    val activeIndex = if (maxOffset <= 0) {
        0
    } else {
        // Rounds the scroll fraction to the nearest of three dots: 0.2 gives 0.9, so dot 0; 0.3
        // gives 1.1, so dot 1; 0.8 gives 2.1, so dot 2.
        val fraction = rv.computeHorizontalScrollOffset().toFloat() / maxOffset.toFloat()
        (fraction * 2 + 0.5f).toInt()
            .coerceIn(0, 2)
    }

    for (j in 0 until container.childCount) {
        val v = container.getChildAt(j)
        val alpha = if (j == activeIndex) 1.0f
        else 0.35f
        v.alpha = alpha
    }
}

fun updateDotsOnScroll(recyclerView: RecyclerView, dotsContainer: LinearLayout) {
    updateDots(recyclerView, dotsContainer)
}
