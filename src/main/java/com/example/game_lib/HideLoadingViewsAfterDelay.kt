/*
 * Waits 500 ms, then on the main thread hides the same loading, more-games and ad views as
 * hideLoadingViews and stops the indeterminate progress.
 */
package com.example.game_lib

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun hideLoadingViewsAfterDelay(activity: GamePlayActivity) {
    kotlinx.coroutines.delay(500)
    // View changes must run on the main thread, because the caller may resume here on another
    // dispatcher.
    withContext(Dispatchers.Main) {
        activity.getProgressBar()?.isIndeterminate = false
        activity.getLoadingUi()?.visibility = View.GONE
        activity.getProgressText()?.visibility = View.GONE
        activity.getMoreGameLayout()?.visibility = View.GONE
        activity.getGameAdView()?.visibility = View.GONE
        activity.getBannerAdContainer()?.visibility = View.GONE
        activity.getAdsIdView()?.visibility = View.GONE
    }
}
