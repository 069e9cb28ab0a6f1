package com.zenlalin.adsengine

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.adsengine.interstitial_ads.InterstitialAdConfig

/**
 * Utility object providing accessors for the Remote Config parameters
 * used by the ads engine.
 */
object AdsEngineRcUtils {

    /**
     * Remote Config key for the master kill switch to enable/disable cross promotional ads.
     */
    const val CROSS_PROMO_ENABLED_KEY = "cross_promo_ads_enabled"

    /**
     * Fallback/default value when Remote Config parameter has not been fetched or fails.
     */
    private const val CROSS_PROMO_ENABLED_DEFAULT = true

    /**
     * JSON Remote Config key for InterstitialAdConfig setting logic.
     */
    const val INTERSTITIAL_AD_CONFIG_KEY = "interstitial_ads_pool_config"

    /**
     * JSON Remote Config key for ListAdConfig configuration parameters.
     */
    const val LIST_AD_CONFIG_KEY = "list_ad_config"

    /**
     * Returns a fully typed [InterstitialAdConfig] object parsed from [getInterstitialAdConfigJson].
     *
     * @param remoteConfigInstance Optional FirebaseRemoteConfig instance, passed on to [getInterstitialAdConfigJson].
     * @return The typed config.
     */
    @JvmOverloads
    @JvmStatic
    fun getInterstitialAdConfig(
        remoteConfigInstance: FirebaseRemoteConfig? = null
    ): InterstitialAdConfig {
        // The JSON is built in, so every call parses the same config regardless of the instance
        // passed.
        val jsonStr = getInterstitialAdConfigJson(remoteConfigInstance)
        return InterstitialAdConfig.fromJson(jsonStr)
    }

    /**
     * Returns the raw JSON representation of [InterstitialAdConfig].
     * The Remote Config value is not read; the built-in default JSON is always returned.
     *
     * @param remoteConfigInstance Optional FirebaseRemoteConfig instance (unused).
     * @return The built-in default JSON string.
     */
    @JvmOverloads
    @JvmStatic
    fun getInterstitialAdConfigJson(
        remoteConfigInstance: FirebaseRemoteConfig? = null
    ): String {
        // This literal is the only source of interstitial settings; INTERSTITIAL_AD_CONFIG_KEY is
        // not read here. trimIndent strips the shared indentation before parsing.
        return """
            {
              "enabled": true,
              "flow": "NEW",
              "target_pool_size": 3,
              "high_pool_unit_id": "ca-app-pub-3940256099942544/1033173712",
              "mid_pool_unit_id": "ca-app-pub-3940256099942544/1033173712",
              "default_pool_unit_id": "ca-app-pub-3940256099942544/1033173712",
              "ad_timeout_sec": 8,
              "ad_expiry_min": 55
            }
            """.trimIndent()
    }

    /**
     * Returns a fully typed [ListAdConfig] object parsed from Firebase Remote Config.
     *
     * @param overrideInitialAdPosition Optional overriding initial position.
     * @param overrideAdScrollThreshold Optional overriding scroll threshold.
     * @param remoteConfigInstance Optional FirebaseRemoteConfig instance. Fallbacks to FirebaseRemoteConfig.getInstance() if omitted.
     * @return The typed config.
     */
    @JvmOverloads
    @JvmStatic
    fun getListAdConfig(
        overrideInitialAdPosition: Int? = null,
        overrideAdScrollThreshold: Int? = null,
        remoteConfigInstance: FirebaseRemoteConfig? = null
    ): ListAdConfig {
        val jsonStr = getListAdConfigJson(remoteConfigInstance)
        // The override values are passed through untouched; how they win over JSON values is
        // decided in ListAdConfig.fromJson.
        return ListAdConfig.fromJson(jsonStr, overrideInitialAdPosition, overrideAdScrollThreshold)
    }

    /**
     * Returns the raw JSON representation of [ListAdConfig] fetched from Firebase Remote Config.
     *
     * @param remoteConfigInstance Optional FirebaseRemoteConfig instance. Fallbacks to FirebaseRemoteConfig.getInstance() if omitted.
     * @return The raw JSON string representing the ListAdConfig. Returns empty string if reading fails.
     */
    @JvmOverloads
    @JvmStatic
    fun getListAdConfigJson(
        remoteConfigInstance: FirebaseRemoteConfig? = null
    ): String {
        // getInstance() throws if Firebase is not initialised, and a missing key reads as
        // Firebase's static "" default. Both cases reach fromJson as an empty string.
        return try {
            (remoteConfigInstance ?: FirebaseRemoteConfig.getInstance()).getString(LIST_AD_CONFIG_KEY)
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Returns the current cross promotional ads enabled/disabled state.
     *
     * @param remoteConfigInstance Optional FirebaseRemoteConfig instance. Fallbacks to FirebaseRemoteConfig.getInstance() if omitted.
     * @return true if cross promotional ads are enabled. Returns `CROSS_PROMO_ENABLED_DEFAULT` (true)
     * when the parameter only has its static default value or reading fails.
     */
    @JvmOverloads
    @JvmStatic
    fun isCrossPromoEnabled(
        remoteConfigInstance: FirebaseRemoteConfig? = null
    ): Boolean {
        return try {
            // For a missing key Firebase reports VALUE_SOURCE_STATIC, and its static boolean is
            // false. Without the source check below, an unfetched config would switch cross promo
            // off instead of falling back to true.
            val rcValue = (remoteConfigInstance ?: FirebaseRemoteConfig.getInstance())
                .getValue(CROSS_PROMO_ENABLED_KEY)
            
            // If the value is from the static default (never fetched), return the default (true)
            if (rcValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                CROSS_PROMO_ENABLED_DEFAULT
            } else {
                // asBoolean throws IllegalArgumentException for a value that is not boolean-like;
                // the catch below turns that into the default true.
                rcValue.asBoolean()
            }
        } catch (_: Throwable) {
            CROSS_PROMO_ENABLED_DEFAULT
        }
    }
}
