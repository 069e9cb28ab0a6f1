/*
 * Hides the activity's bannerView by sliding and fading it down while the list scrolls down, and
 * reveals it while the list scrolls up, provided useOnlineMode was true when the listener was
 * built. Binding and banner are looked up on every event, so a null binding or banner skips the
 * work silently. The banner is set to GONE only in the end action of the hide animation, and the
 * reveal branch acts only on GONE, so the two never start over each other.
 */
package com.example.game_lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GameActivityFetchGameJsonDataScrollListener(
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

                // This return exits onScrolled, so offline mode leaves the banner untouched.
                if (!useOnlineMode) return

                val bannerVisible =
                    activity.binding
                        ?.bannerView
                        ?.visibility == View.VISIBLE

                // A banner that is already GONE or INVISIBLE is not animated again.
                if (bannerVisible) {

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
                            // Runs only after the 200 ms slide and fade complete; until then the
                            // banner still reports VISIBLE, so upward scrolls are ignored.
                            hideBannerView()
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

                // Requiring GONE stops every small upward scroll from resetting alpha and position
                // mid-animation.
                if (bannerGone) {

                    activity.binding
                        ?.bannerView
                        ?.apply {

                            visibility = View.VISIBLE
                            alpha = 0f
                            // The sum is computed as an Int before conversion, so a 120 px banner
                            // starts at 170f below its resting place and slides to 0.
                            translationY = (height + 50).toFloat()

                            animate()
                                .translationY(0f)
                                .alpha(1f)
                                .setDuration(200)
                                .start()
                        }
                }
            }
        }
    }

    private fun hideBannerView() {
        activity.binding?.bannerView?.visibility = View.GONE
    }
}
