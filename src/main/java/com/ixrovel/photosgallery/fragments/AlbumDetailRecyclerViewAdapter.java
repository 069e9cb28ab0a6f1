/*
 * Binds each MediaStoreData to a cell that loads the image file from its path with Glide and
 * reports taps through the listener. The listener also serves as the Context and the Activity:
 * onBindViewHolder casts it to get the background color and the Glide scope, so it must be the
 * hosting activity. AlbumDetailFragment meets this by passing the context it received in onAttach.
 */
package com.ixrovel.photosgallery.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.photosgallery.R;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the images of an album and reports clicks to an
 * {@link AlbumDetailFragment.OnListFragmentInteractionListener}.
 */
public class AlbumDetailRecyclerViewAdapter extends RecyclerView.Adapter<AlbumDetailRecyclerViewAdapter.ViewHolder> {

    /**
     * The click handler passes this same list cast to ArrayList, so the list given here must be an
     * ArrayList.
     */
    private final List items;
    private final AlbumDetailFragment.OnListFragmentInteractionListener listener;

    public AlbumDetailRecyclerViewAdapter(List items, AlbumDetailFragment.OnListFragmentInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder; the click handler reports the position, not this object.
        holder.mediaData = ((MediaStoreData) items.get(position));
        holder.rootView.setBackgroundColor(Utils.getRandomColor((Context) listener));
        // A file Uri built from the stored path, so Glide reads the image straight from disk.
        Uri imageUri = Uri.fromFile(new File(((MediaStoreData) items.get(position)).path));

        // Scoping Glide to the activity ties these requests to its lifecycle.
        Glide.with((Activity) listener).load(imageUri)
                .skipMemoryCache(false)
                .thumbnail(0.05f)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.thumbnail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_detail_fragment, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView thumbnail;
        public MediaStoreData mediaData;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            thumbnail = (ImageView) view.findViewById(R.id.imageViewPhoto);
            // One listener per holder, made once. getAdapterPosition is read at click time so it
            // matches the current binding, and it returns NO_POSITION (-1) once the holder is no
            // longer bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is null only if null was passed to the constructor.
                    if (null != listener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        listener.onItemClick((ArrayList) items, getAdapterPosition());
                    }
                }
            });
        }
    }

}
