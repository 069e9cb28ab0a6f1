/*
 * Forwards the interstitial enabled flag unchanged to the activity's setInterstitialEnabled.
 */
package com.example.game_lib

private fun setInterstitialEnabledOnMain(activity: GamePlayActivity, enabled: Boolean) {
    activity.setInterstitialEnabled(enabled)
}
