/*
 * Shows playlists as rows in a RecyclerView list, one per PlaylistDbModel, and reports a tapped
 * row to a PlaylistClickListener along with the playlist type fixed at construction. Row 0 is
 * drawn as a fixed create-playlist entry and row 1 with a favourites icon. Later rows load their
 * playlistImage through Glide. Video counts arrive separately through setCounts and are offset by
 * one against the playlist rows, so row n shows counts entry n-1. Both setters swap the list
 * reference and redraw every row.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovel.music.R;
import com.ixrovel.themelibrary.ExtensionKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each position to a holder and picks the icon, padding and count text by position.
 */
public class PlaylistBottomSheetAdapter extends RecyclerView.Adapter<PlaylistBottomSheetAdapter.ViewHolder> {

    PlaylistClickListener listener;
    Context context;
    /**
     * Elements are cast to PlaylistDbModel in onBindViewHolder, so an element of any other type
     * throws ClassCastException when its row binds.
     */
    List playlists;
    /**
     * Starts empty, so rows past the first get no count text until setCounts supplies values.
     */
    List counts = new ArrayList();
    /**
     * Holds the placeholder image that Glide shows while a playlist image is loading.
     */
    private RequestOptions requestOptions;
    /**
     * Passed back unchanged with every click, which lets the listener tell which list the tap came
     * from.
     */
    int playlistType = 0;

    public PlaylistBottomSheetAdapter(Context context, List playlists, PlaylistClickListener listener, int playlistType) {
        this.listener = listener;
        this.context = context;
        this.playlists = playlists;
        this.playlistType = playlistType;
        requestOptions = new RequestOptions().placeholder(R.drawable.place_holder_sq);
    }

    /**
     * Forwards the row's position and playlistType; the position is the one captured when the row
     * was bound.
     */
    private void onItemClick(int position, View view) {
        Log.d("create_tag", "onBindViewHolder: ");
        listener.onPlaylistClick(position, playlistType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView count;
        ImageView threeDot;
        /**
         * Holds the image padding from the inflated layout, read once before any bind changes it,
         * so rows from position 2 onward can restore it on a recycled holder that was padded for
         * row 0 or 1.
         */
        int[] imagePadding;


        ViewHolder(View view) {
            super(view);
            this.image = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_image);
            this.imagePadding = new int[]{image.getPaddingLeft(), image.getPaddingTop(), image.getPaddingRight(), image.getPaddingBottom()};
            this.name = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_name);
            this.count = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_count);
            this.threeDot = view.findViewById(com.ixrovel.music.videoplayer.R.id.three_dot);
            ExtensionKt.setPoppinsMediumFont(name);
        }
    }

    public int getItemCount() {
        return this.playlists.size();
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.name.setText(((PlaylistDbModel)this.playlists.get(position)).playlistName);
        // Row 0 is the create entry and has no count.
        if (position == 0) {
            viewHolder.count.setVisibility(View.GONE);
        } else {
            viewHolder.count.setVisibility(View.VISIBLE);
        }
        if (position > 0) {
            // Once counts is non-empty it must hold at least position entries, or get(position -
            // 1) throws; for example, row 3 reads counts.get(2).
            if (counts.size() > 0) {
                viewHolder.count.setText(counts.get(position - 1) + " "+context.getString(com.ixrovel.themelibrary.R.string.videos_title));
            }
        }
        viewHolder.threeDot.setVisibility(View.GONE);
        if (position == 0) {
            // Each branch sets the padding explicitly because holders are reused across positions.
            viewHolder.image.setPadding(25, 25, 25, 25);
            viewHolder.image.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_create_playlist);
        }else if (position == 1) {
            viewHolder.image.setPadding(10, 12, 10, 12);
            viewHolder.image.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
        } else {
            viewHolder.image.setPadding(viewHolder.imagePadding[0], viewHolder.imagePadding[1], viewHolder.imagePadding[2], viewHolder.imagePadding[3]);
            Glide.with(context).load(((PlaylistDbModel) playlists.get(position)).playlistImage)
                    .transform(new RoundedCorners(16)).apply(requestOptions)
                    .into(viewHolder.image);
        }
        // The lambda captures this bind's position, so a row that moves without being rebound
        // reports its old position.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.music.videoplayer.R.layout.playlist_bottom_sheet_item, viewGroup, false);
        // Later Glide calls and string lookups use the parent's context, which replaces the one
        // passed to the constructor.
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }


    public void onViewRecycled(ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        ImageView imageView = viewHolder.image;
        if (imageView != null) {
            // Cancels any pending Glide load so that it cannot land in the holder after the holder
            // is reused for another row.
            Glide.with(this.context).clear(imageView);
        }
    }

    /**
     * Replaces the list reference without copying it and redraws all rows.
     */
    public void setPlaylists(List list) {
        this.playlists = list;
        notifyDataSetChanged();
    }
    /**
     * Works like setPlaylists; its entries line up with playlists shifted by one.
     */
    public void setCounts(List list) {
        this.counts = list;
        notifyDataSetChanged();
    }

    public interface PlaylistClickListener {
        void onPlaylistClick(int position, int playlistType);
    }


}
