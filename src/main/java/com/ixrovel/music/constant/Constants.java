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
}
