/*
 * Callback interface that receives either a fetched YouTube video list or notice of failure.
 */
package com.ixrovel.music.ytube;

import com.google.api.services.youtube.model.VideoListResponse;

public interface FetchDataListener {
    void onDataFetched(VideoListResponse response);

    /**
     * Takes no argument, so no error detail reaches the listener.
     */
    void errorOnDataFetched();
}
