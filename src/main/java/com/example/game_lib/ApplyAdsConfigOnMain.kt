/*
 * Toggles banner visibility, reapplies the current configuration, and loads a banner only when
 * enabled.
 */
package com.example.game_lib

private fun applyAdsConfigOnMain(activity: GamePlayActivity, enabled: Boolean) {
    activity.setBannerVisible(enabled)
    activity.applyConfiguration(activity.resources.configuration)
    if (enabled) activity.loadBannerAd()
}
