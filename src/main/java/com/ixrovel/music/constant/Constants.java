package com.ixrovel.music.constant;

import java.io.Serializable;

public class Constants implements Serializable {
    /**
     * Public, static and mutable, so this flag is shared process-wide and any code can flip it at
     * runtime.
     */
    public static boolean enabled = false;

    /**
     * These links are non-final statics, so any code can reassign them at runtime.
     */
    public static String facebookUrl = "https://www.facebook.com/sampleapp";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static String websiteUrl = "https://www.app.example/";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.sample.app";
    public static String youtubeUrl = "https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/videos";
    public static String privacyPolicyUrl = "https://www.app.example/privacy-policy";

    public static final String FACEBOOK_PAGE_URL = facebookUrl;
    public static final String FB_LINK = facebookUrl;
    public static final String MORE_APPS_URL = developerUrl;
    public static final String WEBSITE_URL = websiteUrl;
    public static final String UPDATE_APP_URL = playStoreUrl;
    public static final String YOUTUBE_URL = youtubeUrl;
    public static final String PRIVACY_POLICY_URL = privacyPolicyUrl;

    /**
     * Values of the "open activity" extra that LtoActivity reads to pick the player for a file.
     */
    public static final String TAG_MP3 = "mp3";
    public static final String TAG_VIDEO = "video";

    /**
     * Set when the main screen should show the music tab again on its next resume.
     */
    public static boolean openMusicOnResume = false;

    /**
     * Set when the music tab order was changed, so the music screen rebuilds its tabs.
     */
    public static boolean tabOrderChanged = false;
}
