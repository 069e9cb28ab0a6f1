/*
 * Keeps ad unit ids in an in-memory map under the key constants below. putAdId stores or
 * overwrites an id, and getAdId returns null for any key that was never put.
 */
package com.example.game_lib

import androidx.annotation.Keep

@Keep
object GameAdConfig {

    const val IS_NIGHT_MODE = "IS_NIGHT_MODE"

    const val BANNER_AD_ID_KEY = "BANNER_AD_ID_KEY"
    const val INTERSTITIAL_AD_ID_KEY = "INTERSTITIAL_AD_ID_KEY"
    const val REWARDED_AD_ID_KEY = "REWARDED_AD_ID_KEY"
    const val NATIVE_HOME_AD_ID_KEY = "NATIVE_HOME_AD_ID_KEY"
    const val NATIVE_LOADING_SCREEN_AD_ID_KEY = "NATIVE_AD_ID_KEY"

    private val adsIdMap = hashMapOf<String, String>()

    @JvmStatic
    fun getAdId(key: String): String? {
        return adsIdMap[key]
    }

    @JvmStatic
    fun putAdId(key: String, value: String) {
        adsIdMap[key] = value
    }
}
