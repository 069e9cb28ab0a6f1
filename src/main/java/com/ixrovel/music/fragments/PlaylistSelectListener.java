/*
 * Receives a row pick from the playlist sheet built by PlaylistLoadTask. It closes that sheet,
 * then adds the task's selected folders either to a new playlist or to the chosen existing one.
 */
package com.ixrovel.music.fragments;

import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;

class PlaylistSelectListener implements PlaylistBottomSheetAdapter.PlaylistClickListener {

    final PlaylistLoadTask playlistTask;

    PlaylistSelectListener(PlaylistLoadTask rThis) {
        playlistTask = rThis;
    }

    @Override
    public void onPlaylistClick(int position, int playlist_id) {
        if (VideoFolderRecyclerViewAdapter.getActionSheet(playlistTask.adapter) != null) {
            VideoFolderRecyclerViewAdapter.getActionSheet(playlistTask.adapter).dismiss();
        }

        // Index 0 is always the create-playlist row PlaylistLoadTask puts first in the pending
        // list. Any other index looks up a playlist name in that same list, e.g. index 1 is the
        // favourite row.
        if (position == 0) {
            //Create New playlist
            VideoFolderRecyclerViewAdapter.addFoldersToPlaylistOf(playlistTask.adapter, playlistTask.selectedFolders);
        } else {
            //add to Playlist
            VideoFolderRecyclerViewAdapter.addFoldersToPlaylistNamed(playlistTask.adapter, playlistTask.selectedFolders,
                    VideoFolderRecyclerViewAdapter.getPendingFolders(playlistTask.adapter).get(position).playlistName);
        }
    }
}
