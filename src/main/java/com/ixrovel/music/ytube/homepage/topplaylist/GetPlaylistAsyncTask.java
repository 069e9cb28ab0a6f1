/*
 * Fetches the first page of a YouTube playlist on a background thread and hands the subclass its
 * videos with full details. doInBackground asks the playlistItems endpoint for up to 30 video ids,
 * then asks the videos endpoint for the snippet, duration and statistics of those ids in one
 * request. When remote config enables caching, it replaces the playlist's cached rows in
 * YTPlaylistVideoDB with the new videos. The outcome goes into the result field, which
 * onPostExecute passes to the abstract callback only when both requests succeeded. Callers must
 * set mPlaylistId before the task runs, and all network and database errors are swallowed.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDB;
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.RemotConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

/**
 * Async Task For fetching Playlists
 */

public abstract class GetPlaylistAsyncTask extends CoroutineThread {

    private final static String TAG = "GetPlaylistAsyncTask";
    /**
     * Page size of the playlist request: a playlist of 75 videos returns 30 item ids here plus a
     * next page token.
     */
    private static final Long YOUTUBE_PLAYLIST_MAX_RESULTS = 30L;
    /**
     * Partial response filter that returns only the page info, the next page token and each item's
     * video id.
     */
    private static final String YOUTUBE_PLAYLIST_FIELDS = "pageInfo,nextPageToken,items(id,snippet(resourceId/videoId))";
    private static final String YOUTUBE_PLAYLIST_PART = "snippet";
    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";
    /**
     * Only the high thumbnail is requested, so other thumbnail sizes are absent from the returned
     * Video objects.
     */
    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high,publishedAt),contentDetails/duration,statistics)";
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private final Context context;
    String mPlaylistId;
    /**
     * Next page token paired with the fetched videos; it stays null when either request fails, and
     * that suppresses the callback.
     */
    Pair<String, List<Video>> result;

    public GetPlaylistAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void doInBackground() {
        YouTube mYouTubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null)
                .setApplicationName(context.getResources().getString(com.ixrovel.themelibrary.R.string.app_name))
                .setRootUrl(YtubeUtils.apiRootUrl(context))
                .build();
        PlaylistItemListResponse response;
        YouTube.PlaylistItems.List addVideoAction;
        String playlistId = this.mPlaylistId;
        try {
            if (mYouTubeDataApi != null) {
                addVideoAction = mYouTubeDataApi.playlistItems()
                        .list(Collections.singletonList(YOUTUBE_PLAYLIST_PART));
                addVideoAction.setPlaylistId(playlistId);
                // A null page token always requests the first page; the token that comes back is
                // only handed on and never used here.
                addVideoAction.setPageToken(null);
                addVideoAction.setFields(YOUTUBE_PLAYLIST_FIELDS);
                addVideoAction.setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS);
                addVideoAction.setKey(ApiKey.getYoutubeApiKey());
                response = addVideoAction.execute();
            } else {
                response = null;
            }
        } catch (Throwable e) {
            // Any failure leaves response null, so the id list stays empty and no result is
            // published.
            response = null;
        }
        List<String> playListItemArrayList = new ArrayList<>();
        if (response != null) {
            for (PlaylistItem playlistItem : response.getItems()) {
                playListItemArrayList.add(playlistItem.getSnippet().getResourceId().getVideoId());
            }
        }
        VideoListResponse videoListResponse = null;
        try {
            if (mYouTubeDataApi != null) {
                // All collected ids go into one request as a comma-separated list, so details come
                // back for at most 30 videos.
                videoListResponse = mYouTubeDataApi.videos().list(Collections.singletonList(YOUTUBE_VIDEOS_PART)).setFields(YOUTUBE_VIDEOS_FIELDS)
                        .setKey(ApiKey.getYoutubeApiKey()).setId(Collections.singletonList(TextUtils.join(",", playListItemArrayList))).execute();
            }

            if (videoListResponse != null && RemotConfigUtils.isYtCachingEnabled(context)) {
                List<Video> videos = videoListResponse.getItems();
                // Old rows for this playlist are deleted only when the new response has videos, so
                // an empty or failed fetch keeps the existing cache.
                if (videos != null && !videos.isEmpty()) {
                    if (context !=null){
                        YTPlaylistVideoDB.getDatabase(context).yTPlaylistVideoDaoInterface().deletePlaylistVideo(playlistId);
                    }
                    for (Video video : videos) {
                        if (video != null) {
                            YTPlaylistVideoDbModel playlistVideo = new YTPlaylistVideoDbModel();
                            playlistVideo.playlistId = playlistId;
                            // Each row gets the current time in milliseconds at the moment it is
                            // built.
                            playlistVideo.timeStamp = System.currentTimeMillis();
                            if(video.getContentDetails() != null && video.getContentDetails().getDuration() != null) {
                                playlistVideo.duration = video.getContentDetails().getDuration();
                            }
                            if (video.getId() != null) {
                                playlistVideo.videoId = video.getId();
                            }
                            if (video.getSnippet() != null) {
                                if (video.getSnippet().getDescription() != null) {
                                    playlistVideo.videoDescription = video.getSnippet().getDescription();
                                }
                                if (video.getSnippet().getTitle() != null) {
                                    playlistVideo.videoTitle = video.getSnippet().getTitle();
                                }
                                if (video.getSnippet().getThumbnails() != null && video.getSnippet().getThumbnails().getHigh() != null && video.getSnippet().getThumbnails().getHigh().getUrl() != null) {
                                    playlistVideo.thumbnail = video.getSnippet().getThumbnails().getHigh().getUrl();
                                }

                            }
                            if (video.getStatistics() != null && video.getStatistics().getViewCount() != null) {
                                // The API returns view and comment counts as BigInteger, and
                                // longValue converts them for the long columns.
                                playlistVideo.views = video.getStatistics().getViewCount().longValue();
                            }
                            if (video.getStatistics() != null && video.getStatistics().getCommentCount() != null) {
                                playlistVideo.comments = video.getStatistics().getCommentCount().longValue();
                            }
                            if (context != null) {
                                YTPlaylistVideoDB.getDatabase(context).yTPlaylistVideoDaoInterface().insert(playlistVideo);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Both responses are required here, but a cache write error does not block the result,
        // because videoListResponse was set before caching began.
        if (videoListResponse != null && response != null) {
            result = new Pair<>(response.getNextPageToken(), videoListResponse.getItems());
        }
    }

    @Override
    public void onPostExecute() {
        // A null result means a request failed, and the subclass callback is then never called.
        if (result != null) {
            onPostExecute(result);
        }
    }

    /**
     * Receives the next page token, which may be null, and the list of Video items from the
     * details request.
     */
    abstract void onPostExecute(Pair<String, List<Video>> result);
}
