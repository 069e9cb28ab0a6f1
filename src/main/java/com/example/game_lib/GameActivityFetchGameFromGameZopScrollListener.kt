/*
 * Slides the activity's bannerView out while the list scrolls down and back in while it scrolls
 * up, but only when useOnlineMode was true at construction. Every step reads the banner through
 * activity.binding, so a null binding or banner turns it into a no-op. Hiding takes two stages:
 * the animation moves and fades the banner, and only its end action sets GONE, which is the state
 * the scroll-up branch waits for before showing it again.
 */
package com.example.game_lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GameActivityFetchGameFromGameZopScrollListener(
    private val useOnlineMode: Boolean,
    private val activity: GameActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {

        super.onScrolled(recyclerView, dx, dy)

        when {

            // Scrolling down
            dy > 0 -> {

                // This return leaves onScrolled entirely, so with useOnlineMode false neither
                // branch ever animates.
                if (!useOnlineMode) return

                val bannerVisible =
                    activity.binding
                        ?.bannerView
                        ?.visibility == View.VISIBLE

                if (bannerVisible) {

                    // The target offset is the banner height plus 50 pixels: a 120 px banner moves
                    // to 170, and an unknown height falls back to 0f, giving 50.
                    activity.binding
                        ?.bannerView
                        ?.animate()
                        ?.translationY(
                            (activity.binding
                                ?.bannerView
                                ?.height
                                ?.toFloat() ?: 0f) + 50
                        )
                        ?.alpha(0f)
                        ?.setDuration(200)
                        ?.withEndAction {
                            // GONE is set only after the 200 ms fade ends, so an upward scroll
                            // during the fade finds the banner still VISIBLE and does nothing.
                            hideBottomBar()
                        }
                }
            }

            // Scrolling up
            dy < 0 -> {

                if (!useOnlineMode) return

                val bannerGone =
                    activity.binding
                        ?.bannerView
                        ?.visibility == View.GONE

                // Only a fully hidden banner is brought back, which keeps repeated upward scroll
                // events from restarting the animation.
                if (bannerGone) {

                    activity.binding
                        ?.bannerView
                        ?.let { banner ->

                            banner.visibility = View.VISIBLE
                            // Starting transparent and offset by height plus 50 mirrors the hide
                            // animation, sliding to 0 and fading to 1 over 200 ms.
                            banner.alpha = 0f
                            banner.translationY =
                                banner.height.toFloat() + 50

                            banner.animate()
                                .translationY(0f)
                                .alpha(1f)
                                .setDuration(200)
                                .start()
                        }
                }
            }
        }
    }

    private fun hideBottomBar() {

        activity.binding
            ?.bannerView
            ?.visibility = View.GONE
    }
}
