package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.Intent;

import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;

/** Remote switches of the home and player screens, and Chromecast availability. */
public final class CastUtils {

    private CastUtils() {
    }

    /** Chromecast can be offered: the cast framework loaded on this device. */
    public static boolean isCastAvailable(Context context) {
        return context != null && CastContextLoader.isCastAvailable();
    }

    /** Ads may be requested (not premium, not rewarded ad-free, network up). */
    public static boolean isAdEnabled(Context context) {
        return context != null && !ThemeUtils.isAdsDisabledForUser(context) && ThemeUtils.isNetworkConnected(context);
    }

    /** Banner under the player (remote config). */
    public static boolean isPlayerBannerEnabled(Context context) {
        return RemotConfigUtils.isPlayerBottomBannerEnabled(context);
    }

    /** Downloader site shortcuts on the home page (remote config "downloader_sites_on_home"). */
    public static boolean isDownloaderSitesEnabled(Context context) {
        return ConfigRepository.getBoolean("downloader_sites_on_home", true);
    }

    /** Cross-promotion card on the home page (remote config "home_ad_enabled"). */
    public static boolean isHomeAdEnabled(Context context) {
        return ConfigRepository.getBoolean("home_ad_enabled", true);
    }

    /** Adds the app's share text to a share intent when remote config asks for it. */
    public static void prepareShareIntent(Intent share, Context context) {
        if (share != null) {
            RemotConfigUtils.addShareTextExtra(share);
        }
    }
}
