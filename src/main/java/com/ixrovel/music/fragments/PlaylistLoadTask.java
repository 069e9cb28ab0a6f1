/*
 * Builds and shows the playlist choice sheet for a set of selected folders. doInBackground queries
 * the playlist database and refills two adapter-owned lists: the pending list of playlist rows and
 * the section list of video counts. onPostExecute shows a new bottom sheet whose RecyclerView
 * lists those rows. Clicks go to PlaylistSelectListener, which reads the same pending list by
 * position, so the row order set here is what it relies on.
 */
package com.ixrovel.music.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

class PlaylistLoadTask extends CoroutineThread {
    final List selectedFolders;
    final VideoFolderRecyclerViewAdapter adapter;

    public PlaylistLoadTask(VideoFolderRecyclerViewAdapter videoFolderRecyclerViewAdapter, List folder_selected) {
        adapter = videoFolderRecyclerViewAdapter;
        selectedFolders = folder_selected;
    }

    @Override
    public void doInBackground() {
        VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(VideoFolderRecyclerViewAdapter.getActivity(adapter)).videoPlaylistDao();
        List playlistDbModels = vpdi.getAllPlaylists();
        List importPlaylist = new ArrayList();
        for (Object o : playlistDbModels) {
            PlaylistDbModel item = (PlaylistDbModel) o;
            // Skips null rows, unnamed rows and the stored "My favourite" playlist, because a
            // favourite row is added separately below.
            if (item != null && item.playlistName != null && !"My favourite".equals(item.playlistName)) {
                importPlaylist.add(item);
            }
        }

        // Cleared before refilling so that opening the sheet again does not append duplicate rows.
        VideoFolderRecyclerViewAdapter.getPendingFolders(adapter).clear();
        PlaylistDbModel createPlaylist = new PlaylistDbModel();
        createPlaylist.setPlaylistName(VideoFolderRecyclerViewAdapter.getActivity(adapter).getString(com.ixrovel.themelibrary.R.string.create_Playlist));

        // The row order is fixed: index 0 is the create row, index 1 is the favourite row, then
        // the imported playlists in database order.
        VideoFolderRecyclerViewAdapter.getPendingFolders(adapter).add(createPlaylist);

        PlaylistDbModel favouritePlaylist = new PlaylistDbModel();
        favouritePlaylist.setPlaylistName(VideoFolderRecyclerViewAdapter.getActivity(adapter).getString(com.ixrovel.themelibrary.R.string.my_favourite));

        VideoFolderRecyclerViewAdapter.getPendingFolders(adapter).add(favouritePlaylist);

        VideoFolderRecyclerViewAdapter.getPendingFolders(adapter).addAll(importPlaylist);
        // The count list has no entry for the create row, so it is shifted by one against the
        // pending rows. Example: with playlists A and B, the pending list is [create, favourite,
        // A, B] and the counts are [favourites, A, B].
        VideoFolderRecyclerViewAdapter.getSectionItems(adapter).clear();
        VideoFolderRecyclerViewAdapter.getSectionItems(adapter).add(vpdi.getFavouriteVideoCount());

        for (Object o : importPlaylist) {
            PlaylistDbModel item = (PlaylistDbModel) o;
            VideoFolderRecyclerViewAdapter.getSectionItems(adapter).add(vpdi.getPlaylistVideoCount(item.playlistName));
        }
    }

    @Override
    public void onPostExecute() {
        // Skips building the sheet if the activity finished while the database work ran.
        if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.getActivity(adapter))) {
            PlaylistBottomSheetAdapter playlist = new PlaylistBottomSheetAdapter(VideoFolderRecyclerViewAdapter.getActivity(adapter),
                    VideoFolderRecyclerViewAdapter.getPendingFolders(adapter), new PlaylistSelectListener(this), 0);
            playlist.setVideoCounts(VideoFolderRecyclerViewAdapter.getSectionItems(adapter));
            View dialogView = VideoFolderRecyclerViewAdapter.getActivity(adapter).getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.add_playlist_bootom_sheet, null);
            // The new sheet replaces the adapter's stored action sheet, and PlaylistSelectListener
            // dismisses it later.
            VideoFolderRecyclerViewAdapter.setActionSheet(adapter, BottomSheetUtility.m(VideoFolderRecyclerViewAdapter.getActivity(adapter)));
            VideoFolderRecyclerViewAdapter.getActionSheet(adapter).setContentView(dialogView);
            VideoFolderRecyclerViewAdapter.getActionSheet(adapter).show();
            VideoFolderRecyclerViewAdapter.getActionSheet(adapter).setCanceledOnTouchOutside(true);
            TextView playlist_name = VideoFolderRecyclerViewAdapter.getActionSheet(adapter).findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
            if (playlist_name != null) {
                playlist_name.setText("");
            }
            RecyclerView recyclerView = VideoFolderRecyclerViewAdapter.getActionSheet(adapter).findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);
            // The views are looked up in the sheet after show(), and a missing view just skips its
            // setup.
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(VideoFolderRecyclerViewAdapter.getActivity(adapter), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(playlist);
            }
        }
    }
}
