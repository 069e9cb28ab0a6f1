/*
 * Collects the videos loaded for one playlist together with the token for the next page, so paging
 * can continue from where the last request stopped.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideos {
    public final String playlistId;
    private List<Video> videoArrayList;
// Next page token
    private String mNextPageToken;

    public PlaylistVideos(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    /**
     * Creates an empty list on first access, so callers never get null, even after
     * setVideoArrayList(null).
     */
    public List<Video> getVideoArrayList() {
        if (null == videoArrayList) {
            videoArrayList = new ArrayList<>();
        }
        return videoArrayList;
    }

    public void setNextPageToken(String mNextPageToken) {
        this.mNextPageToken = mNextPageToken;
    }

    public void setVideoArrayList(List<Video> videoArrayList) {
        this.videoArrayList = videoArrayList;
    }
}
