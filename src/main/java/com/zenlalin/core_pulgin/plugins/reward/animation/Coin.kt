/*
 * Supplies the coin image view and a factory that adds each new coin to a FrameLayout, hidden and
 * at 0.4 alpha. Unless other layout params are passed, the coin is centred at wrap-content size.
 * The animation code later shows, moves and removes the coin.
 */
package com.zenlalin.core_pulgin.plugins.reward.animation

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.zenlalin.core_pulgin.R

class Coin(context: Context) : AppCompatImageView(context) {

    init {
        setImageResource(R.drawable.ic_coin)
    }

    companion object {
        /**
         * Creates a new Coin instance and adds it to the provided FrameLayout.
         */
        fun createCoin(
            frameLayout: FrameLayout,
            layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        ): Coin {
            // The default layout params are evaluated again on each call, so coins never share one
            // LayoutParams object.
            return Coin(frameLayout.context).apply {
                this.layoutParams = layoutParams
                visibility = View.GONE
                alpha = 0.4f
                frameLayout.addView(this)
            }
        }
    }
}
