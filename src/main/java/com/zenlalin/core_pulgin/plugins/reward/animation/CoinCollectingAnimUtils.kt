/*
 * Runs a one-shot flight for a coin: it turns visible when the animation starts, moves to absolute
 * x and y in its parent while fading up to full alpha, then is hidden and removed.
 */
package com.zenlalin.core_pulgin.plugins.reward.animation

import android.view.View
import android.view.ViewGroup

internal object CoinCollectingAnimUtils {

    private fun showCoin(coin: Coin) {
        coin.visibility = View.VISIBLE
    }

    private fun hideAndRemoveCoin(coin: Coin, parentView: ViewGroup) {
        coin.visibility = View.GONE
        parentView.removeView(coin)
    }


    /**
     * Animates a Coin to move to a specified (x, y) location with a scale, rotation, and alpha animation.
     */
    fun animateCoin(
        parentView: ViewGroup,
        coin: Coin,
        toX: Float,
        toY: Float,
        rotateBy: Float,
        duration: Long
    ) {
        // scaleXBy(-0.5f) narrows only the width, from 1 to 0.5 for a fresh coin, while
        // rotationXBy tilts it about the horizontal axis.
        coin.animate()
            .scaleXBy(-0.5f)
            .alpha(1.0f)
            .rotationXBy(rotateBy)
            .x(toX)
            .y(toY)
            .setDuration(duration)
            .withStartAction { showCoin(coin) }
            .withEndAction { hideAndRemoveCoin(coin, parentView) }
            .start()
    }
}
