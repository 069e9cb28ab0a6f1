/*
 * Supplies the playlist ids read from remote config through a single-instance enum with static
 * accessors.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.content.Context;

import com.ixrovel.themelibrary.RemotConfigUtils;

import java.util.ArrayList;

public enum YoutubePlaylistDataHolder {

    INSTANCE;

    public static ArrayList<String> getData(Context context) {
        return getStaticPlaylistIds(context);
    }

    private static ArrayList<String> getStaticPlaylistIds(Context context) {
        ArrayList<String> playlistIds = new ArrayList<>();
        // If the remote config call throws, the empty list created above is returned instead.
        try {
            playlistIds = RemotConfigUtils.getPlaylistIds(context);
        } catch (Exception e){
        }
        return playlistIds;
    }
}
