/*
 * Holds shared string values as public static fields, most of them upper-case tags and one of them
 * a full store listing address. None of the fields is final, so any code can reassign one at run
 * time, and every later reader sees the new value.
 */
package com.ixrovel.music.notification;

public class NotificationUtils {
    public static String checkRecentKey = "CHECK_RECENT";
    public static String premiumKey = "PREMIUM";
    public static String homeKey = "HOME";
    public static String wvKey = "WV";
    public static String updateKey = "UPDATE";
    public static String notificationKey = "Notification";
    public static String trendingNativeSearchKey = "TRENDING_NATIVE_SEARCH";
    public static String trendingPlaylistKey = "TRENDING_PLAYLIST";
    public static String cTrendingPlaylistKey = "C_TRENDING_PLAYLIST";
    public static String trendingVideoKey = "TRENDING_VIDEO";
    public static String cTrendingVideoKey = "C_TRENDING_VIDEO";
    public static String onlineVideoUrlKey = "ONLINE_VIDEO_URL";
    public static String themeKey = "THEME";
    public static String appLanguageKey = "APP_LANGUAGE";
    public static String ltoScreenKey = "LTO_SCREEN";
    public static String gameKey = "GAME";
    public static String gameScreenKey = "GAME_SCREEN";
    public static String RECENT_ADD = "RECENT_ADD";
    /**
     * Unlike most fields here, this value is a short lowercase token and does not match the
     * field's name. Code that looks it up must use the field, not a string built from the name.
     */
    public static String GAME_PULL = "gpn";
    /**
     * Holds a complete store address ending in the app's listing id, not a short tag like the
     * values above.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.ixrovel.music.videoplayer";

}
