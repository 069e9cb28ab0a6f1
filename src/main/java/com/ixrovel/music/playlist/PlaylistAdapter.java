/*
 * Lists the rows of the playlist browser and opens an options bottom sheet for each row.
 * onBindViewHolder maps each Playlist to a row. Built-in entries, matched by their PlaylistType
 * ids or by -4, get a fixed icon and background and no subtitle, while other playlists load their
 * first thumbnail and show a song count. A row tap goes to the fragment, which acts as the
 * RecyclerItemClickListener. The menu icon calls showOptionsSheet, which builds a
 * BottomSheetDialog, keeps it in the bottomSheet field, and routes each action to a fragment
 * method before dismissBottomSheet closes the sheet.
 */
package com.ixrovel.music.playlist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.R;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.Objects;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    private ArrayList playlists;
    private PlaylistBrowseFragment fragment;

    /**
     * The sheet opened most recently by showOptionsSheet; each new sheet replaces it, and
     * dismissBottomSheet closes whichever sheet it holds.
     */
    BottomSheetDialog bottomSheet = null;

    public PlaylistAdapter(PlaylistBrowseFragment fragment, ArrayList playlists) {
        this.fragment = fragment;
        this.playlists = playlists;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;
        TextView subtitle;
        ImageView menu;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.line1);
            subtitle = view.findViewById(R.id.line2);
            menu = view.findViewById(R.id.menu);
            thumbnail = view.findViewById(R.id.play_indicator);
        }

        /**
         * The position is captured when the row is bound, so the fragment receives the adapter
         * position the row had at its last bind.
         */
        public void bindClick(final int position, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

    }

    /**
     * Fetches the image through Glide, with the request tied to the fragment, into the row's
     * thumbnail.
     */
    private void loadThumbnail(String data, ViewHolder viewHolder) {
        Glide.with(fragment)
                .load(data)
                .d0(R.drawable.music_playlist_holder)
                .l(R.drawable.music_playlist_holder)
                .Y0(0.1f)
                .into(viewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return playlists != null ? playlists.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // Built-in titles (negative ids) are found by English substring and replaced with the
        // localized string. Other names are shown as stored. A null name leaves the title view
        // unchanged.
        String title = ((Playlist) playlists.get(position)).name;
        if (title != null) {
            if (((Playlist) playlists.get(position)).id >= 0) {
                // A user playlist keeps its own name.
            } else if (title.contains("Create playlist")) {
                title = fragment.getString(R.string.create_Playlist);
            } else if (title.contains("Recently added")) {
                title = fragment.getString(com.ixrovel.themelibrary.R.string.recentlyadded);
            } else if (title.contains("Recently Played")) {
                title = fragment.getString(com.ixrovel.themelibrary.R.string.playlist_recently_played);
            } else if (title.contains("My Top Tracks")) {
                title = fragment.getString(com.ixrovel.themelibrary.R.string.playlist_top_tracks);
            }
            viewHolder.title.setText(title);
        }
        ExtensionKt.applyTextStyle((viewHolder.title));
        // The menu is made visible on every bind because the -4 branch below hides it and rows are
        // reused.
        viewHolder.menu.setVisibility(View.VISIBLE);
        // Cancels any image request still pending for this reused view, so that a playlist image
        // started for an earlier row cannot land on top of a built-in icon set below.
        Glide.with(fragment).clear(viewHolder.thumbnail);
        // The branches compare ids with the PlaylistType constants (-1, -2 and -3) and with -4 for
        // the create entry, which getDefaultPlaylists in PlaylistLoader also uses.
        if (((Playlist) playlists.get(position)).id == PlaylistUtils.PlaylistType.RecentlyPlayed.id) {
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            try {
                viewHolder.thumbnail.setImageResource(R.drawable.ic_icon_play);
            } catch (Exception e) {

            }

            viewHolder.thumbnail.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.recent_played);
            viewHolder.subtitle.setVisibility(View.GONE);
        } else if (((Playlist) playlists.get(position)).id == PlaylistUtils.PlaylistType.LastAdded.id) {
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.baseline_query_builder_white_24dp);
            viewHolder.thumbnail.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.recently_added);
            viewHolder.subtitle.setVisibility(View.GONE);
        } else if (((Playlist) playlists.get(position)).id == PlaylistUtils.PlaylistType.TopTracks.id) {
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.baseline_star_white_24dp);
            viewHolder.thumbnail.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.favourites);
            viewHolder.subtitle.setVisibility(View.GONE);
        }else if (((Playlist) playlists.get(position)).id == -4){
            viewHolder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_playlist_add_white_24dp);
            viewHolder.thumbnail.setBackgroundResource(R.drawable.create_playlist);
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.menu.setVisibility(View.GONE);
        } else {
            // Subtitle visibility is reset here because a reused row may come from a built-in
            // entry that hid it.
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            // The placeholder is set first so the row does not keep a previous row's image while
            // loadThumbnail runs.
            viewHolder.thumbnail.setImageResource(R.drawable.playlist_place_holder);
            // Loads firstThumbnailPath, whereas AddToPlaylistAdapter loads thumbnailPath.
            loadThumbnail(((Playlist) playlists.get(position)).firstThumbnailPath, viewHolder);
            viewHolder.subtitle.setText(
                    ((Playlist) playlists.get(position)).songCount + " " + fragment.getString(com.ixrovel.themelibrary.R.string.songs));
        }

        // bindClick needs the fragment as its RecyclerItemClickListener, so the tap listener is
        // only set when a fragment is present.
        if (Objects.nonNull(fragment)) {
            viewHolder.bindClick(position, fragment);
        }

        // The sheet reads the id and name from the current list when the menu is tapped, but uses
        // the position captured at bind time as the index.
        viewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsSheet(((Playlist) playlists.get(position)).id, position, ((Playlist) playlists.get(position)).name);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_list_item_playlist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list and redraws all rows; menu listeners that were already bound read the new
     * list on their next tap.
     */
    public void setPlaylists(ArrayList playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    /**
     * Builds and shows the options sheet for one playlist. Nothing is shown unless ThemeUtils
     * reports that the fragment's activity is alive.
     */
    void showOptionsSheet(final long playlistId, final int position, final String name) {

        try {
            if (ThemeUtils.isActivityAlive(this.fragment.getActivity())) {

                View contentView;

                // Rows after index 3 get the full layout, and rows 0 to 3 get the shorter layout.
                // When getDefaultPlaylists has been prepended, indexes 0 to 3 are the create entry
                // and the three PlaylistType entries.
                if (position > 3) {
                    contentView = this.fragment.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.playlist_bottom_sheet_layout, null);
                } else {
                    contentView = this.fragment.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.playlist_bottom_sheet__fav_layout, null);
                }

                // The new dialog is stored in the field before any button is wired, so each
                // listener below closes this sheet through dismissBottomSheet.
                bottomSheet = new BottomSheetDialog(this.fragment.getActivity(), com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme);
                bottomSheet.setContentView(contentView);
                bottomSheet.show();
                bottomSheet.setCanceledOnTouchOutside(true);

                // These lookups run after setContentView, so they search the inflated contentView.
                // The three playback buttons are wired for every playlist.
                LinearLayout playAll = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_all);
                LinearLayout shuffle_all = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_shuffle_all);
                LinearLayout partyShuffleButton = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_party_shuffle);
                TextView songName = bottomSheet.findViewById(R.id.song_name);
                // The playlist name passed in from the row is shown as the sheet's header text.
                songName.setText(name);

                playAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three playback buttons pass the same id and position and differ only
                        // in the action code they give performAction.
                        PlaylistAdapter.this.fragment.performAction(playlistId, position, 0);
                        dismissBottomSheet();
                    }
                });

                shuffle_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaylistAdapter.this.fragment.performAction(playlistId, position, 1);
                        dismissBottomSheet();
                    }
                });

                partyShuffleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaylistAdapter.this.fragment.performAction(playlistId, position, 2);
                        dismissBottomSheet();
                    }
                });

                // Only positive ids get the editing actions. Built-in entries have negative ids,
                // and PlaylistLoader gives every stored playlist a positive id.
                if (playlistId > 0) {

                    LinearLayout rename = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename);
                    LinearLayout delete = bottomSheet.findViewById(R.id.action_delete);
                    LinearLayout playNext = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_next);
                    LinearLayout addSong = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_song);
                    LinearLayout addToQueue = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_to_queue);
                    LinearLayout addToPlaylist = bottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_to_playlist);

                    rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each handler forwards to the fragment first and only then dismisses
                            // the sheet.
                            PlaylistAdapter.this.fragment.renamePlaylist(playlistId, position);
                            dismissBottomSheet();
                        }
                    });

                    playNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlaylistAdapter.this.fragment.performAction(playlistId, position, 12);
                            dismissBottomSheet();
                        }
                    });

                    addSong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlaylistAdapter.this.fragment.addSongsToPlaylist(playlistId, position, name);
                            dismissBottomSheet();
                        }
                    });

                    addToQueue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlaylistAdapter.this.fragment.performAction(playlistId, position, 13);
                            dismissBottomSheet();
                        }
                    });

                    addToPlaylist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlaylistAdapter.this.fragment.addToPlaylist(playlistId, position, name);
                            dismissBottomSheet();
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete passes only the position, unlike the other actions, which
                            // also pass playlistId.
                            PlaylistAdapter.this.fragment.deletePlaylist(position);
                            dismissBottomSheet();
                        }
                    });
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Closes the stored sheet only if the activity is alive and the sheet is still showing,
     * because dismissing a dialog whose activity has finished can throw.
     */
    private void dismissBottomSheet(){

        if (ThemeUtils.isActivityAlive(fragment.getActivity())){

            if (bottomSheet != null) {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
            }
        }
    }
}
