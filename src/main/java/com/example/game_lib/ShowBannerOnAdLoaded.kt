/*
 * Marks the banner as loaded and puts the banner view into its container in place of any old
 * children; the container is shown only if banners are allowed and the screen is visible.
 */
package com.example.game_lib

import android.view.View

fun showBannerOnAdLoaded(activity: GamePlayActivity) {
        GamePlayActivity.setBannerLoaded(activity,true)
        if (GamePlayActivity.getBannerContainer(activity) != null) {
            GamePlayActivity.getBannerContainer(activity)?.removeAllViews()
            GamePlayActivity.getBannerContainer(activity)?.addView(GamePlayActivity.getBannerView(activity))
            if (GamePlayActivity.isBannerAllowed(activity) && GamePlayActivity.isScreenVisible(activity))
                GamePlayActivity.getBannerContainer(activity)?.visibility = View.VISIBLE
        }
}
