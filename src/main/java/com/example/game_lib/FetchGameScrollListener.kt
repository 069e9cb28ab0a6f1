/*
 * Shows or hides the activity's bottom bar as a RecyclerView scrolls, but only when enabled was
 * true at construction. Scrolling toward the end slides the bar down and fades it out, then sets
 * it GONE. Scrolling back slides it up into view again. Checking visibility first means the show
 * animation starts only from the GONE state.
 */
package com.example.game_lib

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FetchGameScrollListener(private val enabled: Boolean,private val activity: GameActivity) :
    RecyclerView.OnScrollListener() {
    private fun hideBottomBar(activity: GameActivity) {
        activity.binding?.bottomBar?.visibility = View.GONE
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Positive dy means the list moved toward its end, and negative dy means it moved back, so
        // zero triggers nothing.
        if (dy > 0) {
            if (enabled) {
                if (activity.binding?.bottomBar?.visibility == View.VISIBLE) {

                    // slide the bar out of view, then hide it
                    activity.binding?.bottomBar?.apply {
                        // GONE is set only when the 200 ms animation ends, so further scroll
                        // events during it see VISIBLE and restart the animation.
                        animate()
                            .translationY(height + 50f)
                            .alpha(0f)
                            .setDuration(200)
                            .withEndAction { hideBottomBar(activity) }
                    }
                }
            }

        } else if (dy < 0) {
            if (enabled) {
                if (activity.binding?.bottomBar?.visibility == View.GONE) {
                    activity.binding?.bottomBar?.visibility = View.VISIBLE
                    activity.binding?.bottomBar?.alpha = 0f
                    // The bar is placed hidden before animating, for example 170 px down for a 120
                    // px bar, so it slides up to 0. A missing bar height gives 0.
                    activity.binding?.bottomBar?.translationY = activity.binding?.bottomBar?.height?.plus(50f) ?: 0f

                    activity.binding?.bottomBar?.animate()
                        ?.translationY(0f)
                        ?.alpha(1f)
                        ?.setDuration(200)
                        ?.start()
                }
            }
        }
    }
}
