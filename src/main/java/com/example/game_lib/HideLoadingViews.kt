/*
 * Ends the loading phase by stopping the indeterminate progress animation and hiding the loading,
 * more-games and ad views; views whose getters return null are skipped.
 */
package com.example.game_lib

import android.view.View

private fun hideLoadingViews(activity: GamePlayActivity) {
    activity.getProgressBar()?.isIndeterminate = false
    activity.getLoadingUi()?.visibility = View.GONE
    activity.getProgressText()?.visibility = View.GONE
    activity.getMoreGameLayout()?.visibility = View.GONE
    activity.getGameAdView()?.visibility = View.GONE
    activity.getBannerAdContainer()?.visibility = View.GONE
    activity.getAdsIdView()?.visibility = View.GONE
}
