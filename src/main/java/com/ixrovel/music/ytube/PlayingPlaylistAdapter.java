/*
 * Supplies the rows of a RecyclerView listing a playlist's videos, each showing the title and the
 * high thumbnail loaded with Glide. The row at the index given to the constructor is drawn in a
 * highlight colour. Tapping a row passes its adapter position to the listener given to the
 * constructor.
 */
package com.ixrovel.music.ytube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideos;

import com.google.api.services.youtube.model.VideoSnippet;

public class PlayingPlaylistAdapter extends RecyclerView.Adapter<PlayingPlaylistAdapter.ViewHolder> {

    Context mContext;
    private final PlaylistVideos mPlaylistVideos;
    /**
     * Index of the highlighted row; it is set only in the constructor, so highlighting another row
     * needs a new adapter.
     */
    private int videoPosition;
    private final LastItemReachedListener mListener;


    public PlayingPlaylistAdapter(Context context, PlaylistVideos mPlaylistVideos, LastItemReachedListener mListener, int position) {

        mContext = context;
        this.mPlaylistVideos = mPlaylistVideos;
        this.mListener = mListener;
        this.videoPosition = position;

    }

    @Override
    public int getItemCount() {
        // A null playlist gives zero rows, so no binding runs and onBindViewHolder never sees a
        // null playlist.
        return (mPlaylistVideos != null && mPlaylistVideos.getVideoArrayList().size() > 0) ? mPlaylistVideos.getVideoArrayList().size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mPlaylistVideos.getVideoArrayList().size() == 0)
            return;
        VideoSnippet mVideosSnippet;
        // The snippet is read at the holder's current adapter position, not the position argument.
        mVideosSnippet = mPlaylistVideos.getVideoArrayList().get(holder.getAdapterPosition()).getSnippet();
        holder.mTitleText.setText(mVideosSnippet.getTitle());
        Glide.with(holder.mContext).load(mVideosSnippet.getThumbnails().getHigh().getUrl()).into(holder.mThumbnailImage);
        // Both branches set a colour because recycled views keep their last one. With
        // videoPosition 3, row 3 gets startcolor and rows 0 to 2 get white.
        if (holder.getAdapterPosition() == videoPosition)
            holder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.startcolor));
        else holder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playing_youtube_playlist_video, parent, false);
        return new ViewHolder(view, mListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleText;
        public final ImageView mThumbnailImage;
        public final Context mContext;

        public ViewHolder(View view, LastItemReachedListener mListener) {
            super(view);
            mContext = view.getContext();
            mTitleText = view.findViewById(R.id.video_title);
            mThumbnailImage = view.findViewById(R.id.video_thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing.
                    if (mListener != null) {
                        mListener.nextVideoPosition(getAdapterPosition());
                    }
                }
            });

        }
    }
}
