/*
 * Fetches details for one video id on a background thread and reports them to a listener.
 * doInBackground builds a YouTube client from the application context and requests the snippet,
 * duration and statistics, with the high and standard thumbnails. It keeps the returned items in
 * the videos field, and onPostExecute then passes that field to the listener. Any failure leaves
 * videos null, and the listener is still called with null.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.themelibrary.CoroutineThread;

import java.util.List;
import java.util.Collections;

public class GetVideoDetailsFromVideoIdAsyncTask extends CoroutineThread {

    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";
    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails(high,standard),publishedAt),contentDetails/duration,statistics)";
    private final GsonFactory mJsonFactory = new GsonFactory();
    private HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private YouTube mYouTubeDataApi;
    private final String videoID;
    private final Context context;
    /**
     * May be null, in which case the results are dropped.
     */
    VideoDetailsListener mVideoDetailsListener;
    List<Video> videos;

    public GetVideoDetailsFromVideoIdAsyncTask(String videoID, VideoDetailsListener videoDetailsListener, Context context) {
        this.videoID = videoID;
        this.mVideoDetailsListener = videoDetailsListener;
        this.context = context;
    }

    @Override
    public void doInBackground() {
        // Without an application context or its resources, no client is built, no request is made
        // and videos stays null.
        if (MyApplication.getAppContext() != null) {
            if (MyApplication.getAppContext().getResources() != null) {
                mYouTubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null)
                        .setApplicationName(MyApplication.getAppContext().getResources().getString(com.ixrovel.themelibrary.R.string.app_name))
                        .setRootUrl(YtubeUtils.apiRootUrl(MyApplication.getAppContext()))
                        .build();
            }
        }
        VideoListResponse videoListResponse = null;
        try {
            YouTube.Videos.List videosAction;
            if (mYouTubeDataApi != null) {
                videosAction = mYouTubeDataApi.videos()
                        .list(Collections.singletonList(YOUTUBE_VIDEOS_PART))
                        .setFields(YOUTUBE_VIDEOS_FIELDS)
                        .setKey(ApiKey.getYoutubeApiKey())
                        .setId(Collections.singletonList(videoID));
                // Throws on network or API errors, which are swallowed below and leave
                // videoListResponse null.
                videoListResponse = videosAction.execute();
            }

        } catch (Throwable ignored) {
        }
        if (videoListResponse != null) {
            videos = videoListResponse.getItems();
        }
    }

    @Override
    public void onPostExecute() {
        if (mVideoDetailsListener != null) {
            mVideoDetailsListener.videoDetailsFetch(videos);
        }
    }


    /**
     * Callback for the fetched videos; the list is null when the fetch failed.
     */
    public interface VideoDetailsListener {
        void videoDetailsFetch(List<Video> result);
    }
}
