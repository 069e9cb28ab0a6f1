/*
 * Forwards the ads-config-fetched notification only while GameThemeUtils reports the activity
 * alive.
 */
package com.example.game_lib

private fun notifyAfterAdsIfAlive(activity: GamePlayActivity) {
    if (GameThemeUtils.isActivityAlive(activity)) {
        activity.afterAdsConfigFetched()
    }
}
