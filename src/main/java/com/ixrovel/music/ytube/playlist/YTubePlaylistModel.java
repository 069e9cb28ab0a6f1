/*
 * Loads the user's playlists on a background thread and passes the PlaylistListResponse to a
 * listener on the main thread. YTubePlayListFragment creates this model and calls
 * fetchYTubePlaylistData once per activity creation.
 */
package com.ixrovel.music.ytube.playlist;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.ixrovel.music.ytube.YoutubeAPIMethods;

import java.io.Serializable;

public class YTubePlaylistModel implements Serializable {

    private YTubePlaylistDataListener mDataListener;
    private Context mContext;
    private YouTube mYouTube;

    public YTubePlaylistModel(Context mContext, YouTube youTube, YTubePlaylistDataListener datalistener) {
        this.mContext = mContext;
        this.mDataListener = datalistener;
        this.mYouTube = youTube;

    }

    /**
     * A new task is created for each call and run on the thread-pool executor, so calls do not
     * queue behind other AsyncTasks.
     */
    public void fetchYTubePlaylistData() {
        FetchI18Data fetchI18Data = new FetchI18Data(mContext, mYouTube, mDataListener);
        fetchI18Data.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class FetchI18Data extends AsyncTask<Void, Void, PlaylistListResponse> {

        private final YTubePlaylistDataListener mDataListener;
        private YouTube mYouTube;
        /**
         * Kept so the worker thread can pass it to the API helper along with the client.
         */
        private Context mContext;

        FetchI18Data(Context mContext, YouTube youTube, YTubePlaylistDataListener output) {
            this.mYouTube = youTube;
            this.mDataListener = output;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlaylistListResponse doInBackground(Void... voids) {
            // Blocking request made on a worker thread.
            PlaylistListResponse resultList = YoutubeAPIMethods.getPlaylistYtubeResponse(mYouTube, mContext);
            return resultList;
        }

        @Override
        protected void onPostExecute(PlaylistListResponse list) {
            super.onPostExecute(list);
            // Called on the main thread; a null result reaches the listener unchanged.
            mDataListener.onDataFetched(list);
        }
    }

}
