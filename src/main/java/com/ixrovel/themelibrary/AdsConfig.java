package com.ixrovel.themelibrary;

/**
 * Process-wide ad switch read by screens that show banners. It mirrors the premium/reward check
 * ({@link ThemeUtils#isAdsDisabledForUser}) and is refreshed by {@link #refresh}.
 */
public final class AdsConfig {

    public static volatile boolean adsDisabled = false;

    private AdsConfig() {
    }

    public static void refresh(android.content.Context context) {
        adsDisabled = context != null && ThemeUtils.isAdsDisabledForUser(context);
    }
}
