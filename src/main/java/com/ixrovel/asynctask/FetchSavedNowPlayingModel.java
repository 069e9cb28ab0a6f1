package com.ixrovel.asynctask;

import com.ixrovel.model.NowPlayingQueueModel;

public interface FetchSavedNowPlayingModel {
    /**
     * FetchNowPlayingModelMusic calls this on the main thread, only with a non-null model.
     */
    default void onNowPlayingModelFetched(NowPlayingQueueModel nowPlayingModel) {
        onNowPlayingQueue(nowPlayingModel);
    }

    /**
     * The same callback under the names the screens implement: each implementer overrides one of
     * the three, and the defaults pass the model on to it.
     */
    default void onNowPlayingModelLoaded(NowPlayingQueueModel nowPlayingQueueModel) {
        onNowPlayingModelFetched(nowPlayingQueueModel);
    }

    default void onNowPlayingQueue(NowPlayingQueueModel nowPlayingQueueModel) {
        onNowPlayingModelLoaded(nowPlayingQueueModel);
    }
}
