/*
 * Process-wide static slot for one PlaylistVideos object; getData returns null until setData runs.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

public class VideoDataHolder {
    private static PlaylistVideos data;

    public static PlaylistVideos getData() {
        return data;
    }

    public static void setData(PlaylistVideos playlistVideos) {
        data = playlistVideos;
    }
}
