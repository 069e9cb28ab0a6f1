package com.ixrovel.themelibrary;

import android.content.Context;

/** Device- and configuration-dependent choices of the player. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** YouTube player API key served by remote config ("api_key"); "" when absent. */
    public static String getYouTubeKey(Context context) {
        return RemotConfigUtils.getApiKey();
    }

    /**
     * Whether the background player notification may use the media style; devices whose system
     * UI breaks it (see ThemeUtils.isMediaStyleRestricted) get the custom layout instead.
     */
    public static boolean useMediaStyleNotification(Context context) {
        return ThemeUtils.isMediaStyleSupported() && !ThemeUtils.isMediaStyleRestricted();
    }
}
