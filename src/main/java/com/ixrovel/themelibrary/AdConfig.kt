/*
 * Gives screens one place to ask for ad unit ids, ad switches, free-use limits and feature flags.
 * Almost every method forwards to `RemotConfigUtils`, `ThemeUtils` or `GameRemoteConfig`. Several
 * names are aliases that return the same value, so callers using either name stay consistent.
 * Checks that need a context answer false when it is null, before reaching the underlying utility.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.ixrovel.themelibrary.model.PremiumThresholdModal
import java.util.UUID
import userinfo.UserInfo

/**
 * Ad and feature settings that screens read, from remote config (its in-code defaults without a
 * server) and the user's premium state.
 */
object AdConfig {

    /** The install's user, its id taken from the UUID stored at first use; null without a context. */
    @JvmStatic
    fun getUserInfo(context: Context?): UserInfo? {
        // Reads the UUID string kept in preferences for this install.
        val uuid = AppThemePrefrences.getUserUuid(context)
        // A missing or empty stored value gives no user rather than an id made from nothing.
        if (uuid.isNullOrEmpty()) return null
        val id = try {
            // A well-formed UUID maps to its upper 64 bits, so the same stored UUID always yields
            // the same id.
            UUID.fromString(uuid).mostSignificantBits
        } catch (e: IllegalArgumentException) {
            // If the stored value is not a UUID, a numeric string such as `12345` becomes the id
            // 12345. Any other string falls back to its `hashCode`, widened to a long.
            uuid.toLongOrNull() ?: uuid.hashCode().toLong()
        }
        return UserInfo(id)
    }

    /**
     * A null context counts as ads off, and the user-level switch in `ThemeUtils` can turn ads off
     * as well.
     */
    @JvmStatic
    fun isAdsEnabled(context: Context?): Boolean = context != null && !ThemeUtils.isAdsDisabledForUser(context)

    /**
     * Requires both ads enabled and a network connection.
     */
    @JvmStatic
    fun shouldShowAd(context: Context?): Boolean = isAdsEnabled(context) && ThemeUtils.isNetworkConnected(context)

    @JvmStatic
    fun getAdUnitId(context: Context?): String = RemotConfigUtils.getNotificationInterstitialAdId(context)

    @JvmStatic
    fun isInterstitialEnabled(context: Context?): Boolean =
        isAdsEnabled(context) && RemotConfigUtils.isInterstitialAdsEnabled(context)

    /**
     * Alias of `isInterstitialEnabled`.
     */
    @JvmStatic
    fun isInterstitialAdEnabled(context: Context?): Boolean = isInterstitialEnabled(context)

    @JvmStatic
    fun getInterstitialAdUnitId(context: Context?): String = RemotConfigUtils.getInterstitialAdUnitId(context)

    /**
     * Alias of `getInterstitialAdUnitId` for callers that use this name.
     */
    @JvmStatic
    fun getInterstitial_ad_unit_id(context: Context?): String = getInterstitialAdUnitId(context)

    @JvmStatic
    fun showAdLoader(context: Context?): Boolean = RemotConfigUtils.isDeeplinkInterstitialLoading(context)

    @JvmStatic
    fun isNewAdLoaderFlowEnabled(context: Context?): Boolean = RemotConfigUtils.isAdFlowEnabled(context)

    @JvmStatic
    fun getLyricsInterstitialAdUnitId(context: Context?): String = RemotConfigUtils.getMusicPlayerInterstitialAdId(context)

    /**
     * Returns the same id as `getRewardedAdUnitId`.
     */
    @JvmStatic
    fun getLyricsRewardedAdUnitId(context: Context?): String = RemotConfigUtils.getSubtitleRewardAdId(context)

    @JvmStatic
    fun getRewardedAdUnitId(context: Context?): String = RemotConfigUtils.getSubtitleRewardAdId(context)

    @JvmStatic
    fun getLyricsAdMode(context: Context?): Long = RemotConfigUtils.getPremiumLyricsOptOption(context)

    @JvmStatic
    fun getLyricsFreeClickLimit(context: Context?): Long = RemotConfigUtils.getPremiumLyricsThreshold(context)

    @JvmStatic
    fun getPremiumThreshold(context: Context?): PremiumThresholdModal? = RemotConfigUtils.getPremiumThresholdModal(context)

    @JvmStatic
    fun getFreeCropLimit(context: Context?): Long = RemotConfigUtils.getPremiumCropThreshold(context)

    /**
     * Same source as `getPremiumThreshold`.
     */
    @JvmStatic
    fun getPremiumThresholdModal(context: Context?): PremiumThresholdModal? = RemotConfigUtils.getPremiumThresholdModal(context)

    @JvmStatic
    fun getNativeAdDelayMillis(context: Context?): Long = RemotConfigUtils.getHomeAdDisplayTime(context)

    /**
     * The context is not used; the flag is read without it.
     */
    @JvmStatic
    fun isCrossPromotionEnabled(context: Context?): Boolean = RemotConfigUtils.isCpNativeAdEnabled()

    /**
     * Inverts the remote flag: the menu is disabled when search with the API is off.
     */
    @JvmStatic
    fun isYoutubeMenuDisabled(context: Context?): Boolean = !RemotConfigUtils.isYoutubeSearchWithApi(context)

    @JvmStatic
    fun isOpenVideoEnabled(context: Context?): Boolean = RemotConfigUtils.isWebViewEnabledForOnlineVideo(context)

    /**
     * The context is ignored here as well.
     */
    @JvmStatic
    fun getApiKey(context: Context?): String = RemotConfigUtils.getApiKey()

    @JvmStatic
    fun isOnlineGameMode(context: Context?): Boolean = RemotConfigUtils.isOpenGameAlwaysOnline(context)

    @JvmStatic
    fun isGameNativeAdEnabled(context: Context?): Boolean = GameRemoteConfig.isNativeAdsEnabled(context)

    @JvmStatic
    fun getGameData(fragment: FragmentActivity?, activity: Activity?): List<*>? =
        GameRemoteConfig.getGameScreenData(fragment ?: activity)

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean = ThemeUtils.hasStoragePermission(context)

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean =
        context != null && ThemeUtils.isAppInstalled(context, packageName)

    @JvmStatic
    fun isPopupDisabled(): Boolean = ThemeUtils.isFeatureDisabled()

    @JvmStatic
    fun onFloatingPlayerOpened(context: Context?) {
        // Logs the event through `FirebaseAnalyticsUtils.logEventOnIo`.
        FirebaseAnalyticsUtils.logEventOnIo(context, "FLOATING_PLAYER_OPENED")
    }
}
