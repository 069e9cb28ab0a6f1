/*
 * Creates a named playlist off the main thread. doInBackground picks a thumbnail path and asks the
 * playlist DAO whether the name already exists. If it does not, it updates the fragment's list and
 * inserts a new playlist row. onPostExecute reads the recorded playlistExists flag and either
 * opens the new playlist or shows an already-exists toast. The two phases share playlistPath and
 * playlistExists, so onPostExecute depends on doInBackground having set them.
 */
package com.ixrovel.music.fragments;

import android.widget.Toast;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;

import es.dmoral.toasty.Toasty;

class CreatePlaylistTask extends CoroutineThread {
    final CreatePlaylistClickListener parent;
    final String name;
    String playlistPath = null;
    boolean playlistExists;

    CreatePlaylistTask(CreatePlaylistClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public void doInBackground() {
        // The fragment's chosen thumbnail wins. Otherwise the first selected item's file path is
        // used, which needs the list to be non-empty and to hold VideoFileInfo items.
        if (parent.fragment.thumbnailPath != null) {
            playlistPath = parent.fragment.thumbnailPath;
        } else {
            playlistPath = ((VideoFileInfo) parent.list.get(0)).file_path;
        }

        VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(parent.fragment.getActivity()).videoPlaylistDao();

        boolean exists = vpdi.isFavoritePlaylist(name);
        playlistExists = exists;
        if (!exists) {
            VideoListFragment.forwardUpdateList(parent.fragment, parent.list, Boolean.FALSE, name, playlistPath);
            vpdi.insert(new PlaylistDbModel(new VideoFileInfo(), false, System.currentTimeMillis(), System.currentTimeMillis(), name, playlistPath));
        }
    }

    @Override
    public void onPostExecute() {
        if (!playlistExists) {
            // Clearing thumbnailPath keeps a later playlist from reusing this one's chosen
            // thumbnail.
            parent.fragment.thumbnailPath = null;
            VideoListFragment.getFolderSheet(parent.fragment).dismiss();
            parent.fragment.showOpenPlaylistDialog(name,playlistPath,false);
        } else {
            Toasty.error(parent.fragment.getActivity(), parent.fragment.getString(R.string.playlist_already_exists), Toast.LENGTH_SHORT).show();
        }
    }
}
