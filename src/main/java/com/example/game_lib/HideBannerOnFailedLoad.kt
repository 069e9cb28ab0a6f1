/*
 * Hides the activity's banner container, when present, without keeping its space.
 */
package com.example.game_lib

import android.view.View

fun hideBannerOnFailedLoad(activity: GamePlayActivity) {
        GamePlayActivity.getBannerContainer(activity)?.visibility = View.GONE
}
