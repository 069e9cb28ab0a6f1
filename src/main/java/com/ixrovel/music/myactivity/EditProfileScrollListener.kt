/*
 * Keeps a snapping avatar carousel in sync with its adapter. Every scroll step rescales the items
 * through the fragment's applyCarouselScale. Once scrolling settles, the item the LinearSnapHelper
 * snapped to becomes the adapter's selection and the avatar label is refreshed.
 */
package com.ixrovel.music.myactivity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class EditProfileScrollListener(
    private val avatars: ArrayList<Int>,
    private val isCarousel: Boolean,
    private val countLabel: TextView,
    private val snapHelper: LinearSnapHelper,
    private val avatarAdapter: ProfileAvatarAdapter,
    private val avatarLabel: TextView
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Acts only when scrolling has stopped, so the snapped view is the final one and not an
        // intermediate position.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.layoutManager?.let { lm ->
                val centerView: View? = snapHelper.findSnapView(lm)
                centerView?.let { view ->
                    val pos = lm.getPosition(view)
                    // Avoids reselecting the current item: snapping back to position 3 while 3 is
                    // selected skips selectPosition, but the label below is still refreshed.
                    if (pos != RecyclerView.NO_POSITION && pos != avatarAdapter.currentPosition()) {
                        avatarAdapter.selectPosition(pos)
                    }
                    MyActivity2k25Fragment.refreshAvatarLabel(avatarLabel, avatarAdapter.selectedAvatar())
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Runs for every scroll delta, so the scaling follows the scroll continuously.
        MyActivity2k25Fragment.applyCarouselScale(avatars, isCarousel, countLabel, recyclerView)
    }
}
