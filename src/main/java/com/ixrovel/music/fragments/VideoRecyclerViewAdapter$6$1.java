/*
 * Background task that creates a user-named video playlist from the video at the captured
 * position. doInBackground picks a thumbnail path and checks the playlist database for the name.
 * If the name is new, it inserts two rows. filePath and playlistExists carry the results to
 * onPostExecute. That step, if the activity is still running, either dismisses the create sheet
 * and opens the new playlist or shows an error toast.
 */
package com.ixrovel.music.fragments;

import android.widget.Toast;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

class VideoRecyclerViewAdapter$6$1 extends CoroutineThread {
    VideoRecyclerViewAdapter$6$1(VideoRecyclerViewAdapter$6 this$1, String str) {
        outer = this$1;
        playlistName = str;
        filePath = null;
        playlistExists = false;
    }

    @Override
    public void doInBackground() {
        // A thumbnail uri already stored on the adapter takes priority. Otherwise the selected
        // video's file path is used.
        if (VideoRecyclerViewAdapter.getPlaylistThumbUri(outer.adapter) != null) {
            filePath = VideoRecyclerViewAdapter.getPlaylistThumbUri(outer.adapter);
        } else {
            filePath = ((VideoFileInfo) outer.adapter.videoList.get(outer.position)).file_path;
        }
        VideoPlayllistDaoInterface videoPlayllistDaoInterface = VideoPlaylistDatabase.getInstance(outer.adapter.activity).videoPlaylistDao();
        if (!videoPlayllistDaoInterface.isPlaylistExists(playlistName)) {
            PlaylistDbModel playlistDbModel = new PlaylistDbModel((VideoFileInfo) outer.adapter.videoList.get(outer.position), false, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, filePath);
            // The second row holds an empty VideoFileInfo under the same name and thumbnail path.
            PlaylistDbModel playlistDbModel1 = new PlaylistDbModel(new VideoFileInfo(), false, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, filePath);
            videoPlayllistDaoInterface.insert(playlistDbModel);
            videoPlayllistDaoInterface.insert(playlistDbModel1);
            // Cleared only after an insert, so a duplicate name keeps the stored thumbnail uri for
            // the next attempt.
            VideoRecyclerViewAdapter.setPlaylistThumbUri(outer.adapter, null);
            playlistExists = false;
            return;
        }
        playlistExists = true;
    }

    @Override
    public void onPostExecute() {
        // Skips all UI work if the activity stopped running while the database work ran.
        if (!ThemeUtils.isActivityRunning(outer.adapter.activity)) {
            return;
        }
        if (!playlistExists) {
            VideoRecyclerViewAdapter.getCreatePlaylistSheet(outer.adapter).dismiss();
            // Opens the playlist with the same thumbnail path chosen in the background step.
            VideoRecyclerViewAdapter.triggerOpenPlaylist(outer.adapter, playlistName, filePath, false);
            return;
        }
        Toasty.error(outer.adapter.activity, outer.adapter.activity.getString(R.string.playlist_already_exists), Toast.LENGTH_SHORT).show();
    }

    String filePath;
    boolean playlistExists;
    final String playlistName;
    final VideoRecyclerViewAdapter$6 outer;
}
