/*
 * Background task that creates a named video playlist. Off the main thread it picks a cover path
 * and checks the name against the playlist database. If the name is new, it adds the selected
 * videos and inserts the playlist row. On completion it either closes the dialog and reports the
 * new playlist, or shows an already-exists error.
 */
package com.ixrovel.music.fragments;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.CoroutineThread;

import es.dmoral.toasty.Toasty;

import java.util.List;

class VideoListFragment$31$1 extends CoroutineThread
{
    /**
     * Set in doInBackground and read in onPostExecute to choose between the success path and the
     * error toast.
     */
    boolean exists;
    final VideoListFragment$31 this$1;
    final String playlistName;
    String playlistPath;
    
    VideoListFragment$31$1(final VideoListFragment$31 this$1, final String val$playlistName) {
        this.this$1 = this$1;
        this.playlistPath = null;
        this.playlistName = val$playlistName;
    }
    
    @Override
    public void doInBackground() {
        if (VideoListFragment.getThumbnailPath(this.this$1.this$0) != null) {
            this.playlistPath = VideoListFragment.getThumbnailPath(this.this$1.this$0);
        }
        else {
            // Falls back to the first selected video's file path; the click handler only starts
            // this task when the list is non-empty, so get(0) has an element.
            this.playlistPath = ((VideoFileInfo)this.this$1.val$videos.get(0)).file_path;
        }
        final VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(this.this$1.this$0.getActivity()).videoPlaylistDao();
        // The playlist is written only when the name is not taken, so a duplicate name leaves the
        // database untouched.
        if (!(this.exists = dao.isPlaylistExists(this.playlistName))) {
            final VideoListFragment this$0 = this.this$1.this$0;
            final List val$videos = this.this$1.val$videos;
            final Boolean value = false;
            VideoListFragment.addVideosToPlaylist(this$0, val$videos, value, this.playlistName, this.playlistPath);
            // The playlist row uses an empty VideoFileInfo, a false flag, and the current time for
            // both timestamps.
            dao.insert(new PlaylistDbModel(new VideoFileInfo(), value, System.currentTimeMillis(), System.currentTimeMillis(), this.playlistName, this.playlistPath));
        }
    }
    
    @Override
    public void onPostExecute() {
        if (!this.exists) {
            // Clearing the thumbnail path makes the next playlist fall back to its first video
            // unless a new thumbnail is chosen.
            VideoListFragment.setThumbnailPath(this.this$1.this$0, null);
            VideoListFragment.getPlaylistDialog(this.this$1.this$0).dismiss();
            VideoListFragment.onPlaylistCreated(this.this$1.this$0, this.playlistName, this.playlistPath, false);
        }
        else {
            Toasty.error(this.this$1.this$0.getActivity(), this.this$1.this$0.getString(com.ixrovel.themelibrary.R.string.playlist_already_exists), 0).show();
        }
    }
}
