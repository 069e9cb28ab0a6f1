/*
 * Callback through which FetchNowPlayingModelMusic delivers a loaded, non-null now-playing queue
 * model.
 */
package com.ixrovel.asynctask

import com.ixrovel.model.NowPlayingQueueModel

interface FetchSavedNowPlayingModel {
    fun onNowPlayingModelLoaded(nowPlayingQueueModel: NowPlayingQueueModel)
}
