/*
 * Loads the entries of one playlist, chosen by its id, on a background thread and hands the
 * response to a listener on the main thread. Each fetch creates a new AsyncTask that copies the
 * model's YouTube client, listener and id.
 */
package com.ixrovel.music.ytube.playlist;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.ixrovel.music.ytube.YoutubeAPIMethods;

import java.io.Serializable;

public class YTubePlaylistItemModel implements Serializable {

    private YTubePlaylistItemDataListener mDataListener;
    private Context mContext;
    private YouTube mYouTube;
    /**
     * Passed unchanged to YoutubeAPIMethods.getPlaylistItemYtubeResponse for every fetch.
     */
    private String playlisrId;

    public YTubePlaylistItemModel(Context mContext, YouTube youTube, YTubePlaylistItemDataListener datalistener, String id) {
        this.mContext = mContext;
        this.mDataListener = datalistener;
        this.mYouTube = youTube;
        this.playlisrId = id;

    }

    /**
     * Each call starts a separate task on the thread-pool executor, so repeated calls run in
     * parallel and each one calls the listener.
     */
    public void fetchYTubePlaylistData() {
        FetchData fetchData = new FetchData(mContext, mYouTube, mDataListener, playlisrId);
        fetchData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class FetchData extends AsyncTask<Void, Void, PlaylistItemListResponse> {

        private final YTubePlaylistItemDataListener mDataListener;
        private YouTube mYouTube;
        private String playlist;

        FetchData(Context mContext, YouTube youTube, YTubePlaylistItemDataListener output, String id) {
            this.mYouTube = youTube;
            this.mDataListener = output;
            this.playlist = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlaylistItemListResponse doInBackground(Void... voids) {
            // Runs on a worker thread, so this blocking network call stays off the UI thread.
            PlaylistItemListResponse resultList = YoutubeAPIMethods.getPlaylistItemYtubeResponse(mYouTube, playlist);
            return resultList;
        }

        @Override
        protected void onPostExecute(PlaylistItemListResponse list) {
            super.onPostExecute(list);
            // Runs on the main thread and forwards whatever doInBackground returned, null
            // included, so the listener must handle a null response.
            mDataListener.onDataFetched(list);
        }
    }

}
