/*
 * Keeps the names used for playlist storage and the YouTube API key, which getYoutubeApiKey
 * fetches from remote config whenever the cached static field is null or empty, then reuses.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.text.TextUtils;

import com.ixrovel.themelibrary.RemotConfigUtils;

public class ApiKey {
    public static String YOUTUBE_API_KEY = "";
    public static final String TABLE_NAME = "youtubePlaylistId";
    public static final String DB_NAME = "youtubeplaylistid";
    public static final String HEADER_IMAGE = "HEADER_IMAGE";

    public static String getYoutubeApiKey() {
        if (TextUtils.isEmpty(YOUTUBE_API_KEY)) {
            YOUTUBE_API_KEY = RemotConfigUtils.getApiKey();
        }
        return YOUTUBE_API_KEY;
    }
}
