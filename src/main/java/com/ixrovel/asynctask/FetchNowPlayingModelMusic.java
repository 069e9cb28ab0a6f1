/*
 * Loads the now-playing queue model on a background thread through
 * MusicUtils.getNowPlayingQueueModel. It then passes the model to the FetchSavedNowPlayingModel
 * listener on the main thread, and makes no call at all when the result is null.
 */
package com.ixrovel.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovel.model.NowPlayingQueueModel;
import com.ixrovel.music.MusicUtils;

public class FetchNowPlayingModelMusic extends AsyncTask<Void, Void, NowPlayingQueueModel> {
    Context context;
    private FetchSavedNowPlayingModel listener;

    public FetchNowPlayingModelMusic(Context context, FetchSavedNowPlayingModel listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected NowPlayingQueueModel doInBackground(Void... voids) {
        return MusicUtils.getNowPlayingQueueModel(context);
    }

    @Override
    protected void onPostExecute(NowPlayingQueueModel model) {
        super.onPostExecute(model);
        // A null result means no callback, so the listener never receives null.
        if (model != null) {
            listener.onNowPlayingModelFetched(model);
        }
    }

}
