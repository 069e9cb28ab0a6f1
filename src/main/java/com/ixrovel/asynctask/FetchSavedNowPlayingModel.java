package com.ixrovel.asynctask;

import com.ixrovel.model.NowPlayingQueueModel;

public interface FetchSavedNowPlayingModel {
    /**
     * FetchNowPlayingModelMusic calls this on the main thread, only with a non-null model.
     */
    void onNowPlayingModelFetched(NowPlayingQueueModel nowPlayingModel);
}
