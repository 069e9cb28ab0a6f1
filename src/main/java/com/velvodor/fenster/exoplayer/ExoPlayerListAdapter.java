/*
 * RecyclerView adapter that shows VideoFileInfo entries with title, duration and a Glide-loaded
 * thumbnail, and highlights one selected row. Clicks on a row or on its remove button are passed,
 * with the adapter position, to the RecyclerViewItemClickListener. The list is held by reference
 * and swapped through updateAndNoitfy. Selection changes and list swaps both rebind every row.
 */
package com.velvodor.fenster.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvodor.fenster.R;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.model.VideoFileInfo;

import java.io.File;
import java.util.List;

public class ExoPlayerListAdapter extends RecyclerView.Adapter<ExoPlayerListAdapter.ViewHolder> {

    private final RecyclerViewItemClickListener itemClickListener;
    private final int spanCount;
    private final Context context;
    private List videoList;
    /**
     * -1 means no row is highlighted, because no bound position can match it.
     */
    private int selectedPosition = -1;

    public ExoPlayerListAdapter(Context context, List videoList, RecyclerViewItemClickListener itemClickListener, int spanCount) {
        this.videoList = videoList;
        this.itemClickListener = itemClickListener;
        this.spanCount = spanCount;
        this.context = context;
        int redColor;
        int whiteColor;
        if (MyApplication.getAppContext() != null) {
            redColor = MyApplication.getAppContext().getResources().getColor(R.color.green_v2);
            whiteColor = MyApplication.getAppContext().getResources().getColor(R.color.white);
        } else if (itemClickListener instanceof Activity) {
            redColor = ((Activity) itemClickListener).getResources().getColor(R.color.green_v2);
            whiteColor = ((Activity) itemClickListener).getResources().getColor(R.color.white);
        }
    }

    /**
     * Loading is skipped when the context, list, entry or file path is null. Entries must be
     * VideoFileInfo, or the cast throws.
     */
    private void loadThumbnail(ViewHolder holder, int position) {
        if (context != null && videoList != null && videoList.get(position) != null && ((VideoFileInfo) videoList.get(position)).file_path != null) {
            Glide.with(context).load(Uri.fromFile(new File(((VideoFileInfo) videoList.get(position)).file_path)))
                    .thumbnail(0.1F)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                    .error(com.ixrovel.themelibrary.R.drawable.video_placeholder_2)
                    .into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.videoFileInfo = ((VideoFileInfo) videoList.get(position));
        viewHolder.titleText.setText(((VideoFileInfo) videoList.get(position)).file_name);
        viewHolder.durationText.setText((((VideoFileInfo) videoList.get(position)).getFile_duration_inDetail()));
        // Both branches set the background because rows are recycled. Without the else, a reused
        // row would keep the red border.
        if(selectedPosition == position){
            viewHolder.itemContainer.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.rectangle_border_red_stroke_corner_1dp);
        }else {
            viewHolder.itemContainer.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.transparent_drawable);
        }
        loadThumbnail(viewHolder, position);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.bottom_video_player_item_2, viewGroup, false);
        return new ViewHolder(row);

    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        // Rebinds every row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    public void updateAndNoitfy(List list) {
        // Stores the caller's list itself, so later changes to that list appear on the next bind.
        this.videoList = list;
        notifyDataSetChanged();
    }

    /**
     * Inner class because it reads spanCount and itemClickListener from the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View rootView;
        ImageView thumbnail;
        TextView durationText;
        TextView titleText;
        ImageView removeButton;
        RelativeLayout itemContainer;
        public VideoFileInfo videoFileInfo;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            this.thumbnail = view.findViewById(R.id.thumbnailimageView1);
            this.itemContainer = view.findViewById(R.id.rl_item);
            // In grid mode the thumbnail height becomes four thirds of its max width, so a max
            // width of 300 gives a height of 400.
            if (spanCount > 1)
                this.thumbnail.getLayoutParams().height = (thumbnail.getMaxWidth() * 4) / 3;
            this.durationText = view.findViewById(R.id.duration);
            this.titleText = view.findViewById(R.id.title);
            this.removeButton = view.findViewById(R.id.img_remove);
            view.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatch compares view IDs. getAdapterPosition can return RecyclerView.NO_POSITION
            // (-1) while a change is pending, and that value is passed on as is.
            if (v.getId() == rootView.getId()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(this.getAdapterPosition());
            }else if(v.getId()== removeButton.getId()){
                if (itemClickListener != null)
                    itemClickListener.onRemoveClick(this.getAdapterPosition());
            }
        }
    }
}
