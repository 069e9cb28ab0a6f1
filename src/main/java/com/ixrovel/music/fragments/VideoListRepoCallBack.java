/*
 * Listener for video load results. Only onVideosFetched must be implemented; the favourite, update
 * and add notifications do nothing by default.
 */
package com.ixrovel.music.fragments;

import com.velvodor.fenster.play.VideoAction;

import java.util.List;

public interface VideoListRepoCallBack {
    void onVideosFetched(List output, VideoAction videoAction);
    default void onFavoriteVideosLoaded(List favoriteVideos) {

    }

    default void onShortVideosFetched(List videos, VideoAction videoAction) {

    }

    default void onAlternateVideosFetched(List videos, VideoAction videoAction) {
    }
}
