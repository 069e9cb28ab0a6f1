/*
 * Shows playlists as rows in a picker inside a bottom sheet and reports the picked one by name.
 * onCreateViewHolder inflates a row with its menu hidden, and onBindViewHolder fills in the title,
 * thumbnail and song count. bindClick then wires the row so that a tap calls the listener with the
 * playlist name and the adapter's clickType, and then dismisses the sheet. Row 0 is treated as the
 * create-new entry: it gets a fixed padded icon and no song count. setPlaylists swaps the whole
 * list and redraws every row.
 */
package com.ixrovel.music.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.intrface.PlaylistItemClickListener;
import com.ixrovel.music.R;

import java.util.ArrayList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder> {
    private ArrayList playlists;
    private PlaylistItemClickListener clickListener;
    private Activity activity;
    /**
     * Passed through unchanged as the second argument of onPlaylistClick on every tap.
     */
    private int clickType;
    /**
     * The sheet that hosts this list; it is closed after each pick, and the close is skipped when
     * it is null.
     */
    BottomSheetDialog bottomSheet;

    public AddToPlaylistAdapter(Activity fragment, PlaylistItemClickListener clickListener,
                                ArrayList playlists, int clickType, BottomSheetDialog bottomSheet) {
        this.activity = fragment;
        this.playlists = playlists;
        this.clickListener = clickListener;
        this.clickType = clickType;
        this.bottomSheet = bottomSheet;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.line1);
            subtitle = view.findViewById(R.id.line2);
            thumbnail = view.findViewById(R.id.play_indicator);
        }

        public void bindClick(final String name, final PlaylistItemClickListener clickListener, final int type, final BottomSheetDialog bottomSheet) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("tester", "onClick: " + clickListener + " " + name + " " + type);

                    // The listener is called before the sheet is dismissed, and each of the two
                    // steps is skipped on its own when its target is null.
                    if (clickListener != null)
                        clickListener.onPlaylistClick(name, type);
                    if (bottomSheet != null)
                        bottomSheet.dismiss();
                }
            });
        }

    }

    /**
     * Loads the playlist image through Glide into the row's thumbnail, with the request tied to
     * the activity.
     */
    private void loadThumbnail(String data, ViewHolder viewHolder) {
        Glide.with(activity)
                .load(data)
                .d0(R.drawable.transparent)
                .l(R.drawable.music_playlist_holder)
                .Y0(0.1f)
                .into(viewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return playlists != null ? playlists.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        viewHolder.title.setText(
                ((Playlist) playlists.get(position)).name);
        loadThumbnail(((Playlist) playlists.get(position)).thumbnailPath, viewHolder);
        //if create new play list position is 0
        if (position == 0) {
            // For the create row, the icon is padded by 25 px on each side and set directly after
            // the loadThumbnail call above.
            viewHolder.thumbnail.setPadding(25,25,25,25);
            viewHolder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_create_playlist);

        }

        // Only rows after the first show a count, e.g. songCount 12 is shown as 12 followed by the
        // localized songs string.
        if (position != 0) {
            viewHolder.subtitle.setText(
                    ((Playlist) playlists.get(position)).songCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.songs));
        }

        // The listener gets the playlist's name, not an id, to identify the pick.
        viewHolder.bindClick(((Playlist) playlists.get(position)).name, clickListener, clickType, bottomSheet);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addto_list_item_playlist, parent, false);
        // Every row in this picker hides its overflow menu, so the only action is tapping the row.
        view.findViewById(R.id.menu).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows, because
     * getItemCount returns 0.
     */
    public void setPlaylists(ArrayList playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }
}
