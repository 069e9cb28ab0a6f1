package com.ixrovel.music.ytube.playlist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.ixrovel.themelibrary.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Playlist}.
 */
public class YTubePlaylistRecyclerViewAdapter extends RecyclerView.Adapter<YTubePlaylistRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read this list, so it must not be
     * null.
     */
    private final List<Playlist> mValues;
    private final YTubePlayListFragment.OnListFragmentInteractionListener mListener;
    /**
     * Shows the placeholder while a thumbnail loads, and DiskCacheStrategy.ALL caches both the
     * downloaded and the decoded image on disk.
     */
    private RequestOptions requestOptions;

    /**
     * Fades a view in by setting its alpha to 0, then animating it to 1 over 500 ms.
     */
    ViewPropertyTransition.Animator animationObject = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            view.setAlpha(0f);

            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(500);
            fadeAnim.start();
        }
    };

    public YTubePlaylistRecyclerViewAdapter(List<Playlist> items, YTubePlayListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.ixrovel.music.videoplayer.R.layout.ytubet_video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder because the click handlers read holder.mItem at tap time, so a
        // recycled row reports the playlist it currently shows.
        holder.mItem = mValues.get(position);
        PlaylistSnippet snippet = holder.mItem.getSnippet();
        if (snippet != null) {
            // For example, a title "Mix" with the description "Chill" is shown as "Mix Chill".
            holder.titleTextView.setText(snippet.getTitle() + " " + snippet.getDescription());
            // When there is no content-details block, the count text is set to empty so a recycled
            // row does not keep the previous playlist's count.
            if (!(mValues.get(position) == null || mValues.get(position).getContentDetails() == null)) {
                // The item count from the content details is formatted into the
                // count_videos_plural_s string.
                holder.videoCountTextView.setText(holder.videoCountTextView.getContext().getString(R.string.count_videos_plural_s, mValues.get(position).getContentDetails().getItemCount()));

            } else {
                holder.videoCountTextView.setText("");
            }
        }
        // A null snippet, thumbnails, medium size or url throws here and is swallowed, and the
        // image view is reset to the placeholder. Glide is bound to the listener cast to Activity,
        // so the listener must be an Activity.
        try {
            String url = snippet.getThumbnails().getMedium().getUrl();
            Glide
                    .with(((Activity) mListener))
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .into(holder.imageView);
        } catch (Exception e) {
            // Cancels any earlier request still bound to this view, so an older load cannot
            // replace the placeholder set next.
            Glide.with(holder.imageView.getContext().getApplicationContext()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.video_placeholder);
        }

        // The thumbnail has its own listener, so a tap on it reaches the same callback as a tap
        // anywhere else on the row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onYTubePlaylistFragmentInteraction(holder.mItem);
                }
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onYTubePlaylistFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the number of playlists given to the constructor.
        return mValues.size();
    }

    /**
     * Looks up the row's views once; mItem is replaced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleTextView;
        public final TextView videoCountTextView;
        public final ImageView imageView;
        public Playlist mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleTextView = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            videoCountTextView = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.byfileSize);
            imageView = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
        }


    }
}
