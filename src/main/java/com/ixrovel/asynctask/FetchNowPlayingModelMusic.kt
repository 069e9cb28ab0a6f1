/*
 * Loads the now-playing queue model through MusicUtils on a background thread. Back on the main
 * thread, it passes a non-null result to the FetchSavedNowPlayingModel callback; a null result is
 * dropped and the callback is not called.
 */
package com.ixrovel.asynctask

import android.content.Context
import android.os.AsyncTask
import com.ixrovel.model.NowPlayingQueueModel
import com.ixrovel.music.MusicUtils

class FetchNowPlayingModelMusic(
    private var mContext: Context,
    private val fetchSavedNowPlayingModel: FetchSavedNowPlayingModel,
) : AsyncTask<Void, Void, NowPlayingQueueModel?>() {

    override fun doInBackground(vararg voids: Void?): NowPlayingQueueModel? {
        return MusicUtils.getNowPlayingQueueModel(mContext)
    }

    override fun onPostExecute(result: NowPlayingQueueModel?) {
        super.onPostExecute(result)

        result?.let { fetchSavedNowPlayingModel.onNowPlayingModelLoaded(it) }
    }
}
