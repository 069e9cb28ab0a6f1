/*
 * Callback that receives a playlist item list response once it has been fetched.
 */
package com.ixrovel.music.ytube.playlist;

import com.google.api.services.youtube.model.PlaylistItemListResponse;

public interface YTubePlaylistItemDataListener {
    void onDataFetched(PlaylistItemListResponse result);
}
