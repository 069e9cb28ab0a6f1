/*
 * Data source for the video list screen. It starts background loads of video files or favourite
 * videos and delivers results through a single callback set by setCallback. Set the callback
 * before fetching, since fetchVideoFiles passes its current value to the task when the task is
 * created.
 */
package com.ixrovel.music.fragments;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velvodor.fenster.play.VideoAction;
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.themelibrary.CoroutineThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListRepo {
    private Application application;

    /**
     * Shared by both loads. A fetch already started keeps the reference it was given, while
     * loadFavoriteVideos reads this field only when posting its result.
     */
    private VideoListRepoCallBack callback;





    public VideoListRepo(Application application) {
        this.application = application;

    }

    public void fetchVideoFiles(String sortby, String selection, boolean recentVideo, String sortOrder, boolean isVaultVideo, boolean isHistory, long including, FragmentActivity fragmentActivity, boolean isAppHidden, boolean isWhatsAppStatus) {
        // The fifth task argument is fixed to false and the action is always FETCHDATA; the task
        // runs bound to the activity's lifecycle.
        new FetchVideoFileAsyncTask(VideoAction.FETCHDATA, sortby, selection, recentVideo, false, sortOrder, callback, isVaultVideo, isHistory, including, isAppHidden, isWhatsAppStatus).executeForActivityLifeCycle(fragmentActivity);
    }

    public void loadFavoriteVideos(FragmentActivity activity) {
        new CoroutineThread() {
            // Stays null when the database returns null or no favourites, so the callback can
            // receive null rather than an empty list.
            List favoriteVideos;
            @Override
            public void doInBackground() {
                List<PlaylistDbModel> allFavoriteVideo = VideoPlaylistDatabase.getInstance(application).videoPlaylistDao().getFavVideoDetails();
                if (allFavoriteVideo != null && !allFavoriteVideo.isEmpty()) {
                    favoriteVideos = new ArrayList<>();
                    for (PlaylistDbModel playlistDbModel : allFavoriteVideo) {
                        // Entries whose path is null, empty or points to a file missing on disk
                        // are skipped.
                        if (playlistDbModel.filePath != null && new File(playlistDbModel.filePath).exists() && !"".equals(playlistDbModel.filePath)) {
                            favoriteVideos.add(playlistDbModel.toVideoFileInfo());
                        }
                    }
                }

            }

            @Override
            public void onPostExecute() {
                // Results are dropped if no callback has been set.
                if (callback != null) {
                    callback.onFavoriteVideosLoaded(favoriteVideos);
                }
            }
        }.executeForActivityLifeCycle(activity);

    }

    public void setCallback(VideoListRepoCallBack callback) {
        this.callback = callback;
    }
}
