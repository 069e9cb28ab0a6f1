/*
 * ListAdapter diffs each list submitted by the caller against the current one using DIFF, and
 * moves, adds or rebinds chips from the result. Clicks hand the bound VideoFolderinfo to onOpen or
 * onUnpin. The adapter keeps no pinned state of its own, so an unpin shows only once the caller
 * submits a new list.
 */
package com.ixrovel.music.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.fenster.model.VideoFolderinfo;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Chips of the pinned folders above the folder list: tapping a chip opens the folder, its cross
 * unpins it.
 */
class PinnedFolderAdapter extends ListAdapter<VideoFolderinfo, PinnedFolderAdapter.ChipHolder> {

    private static final DiffUtil.ItemCallback<VideoFolderinfo> DIFF = new DiffUtil.ItemCallback<VideoFolderinfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull VideoFolderinfo oldItem, @NonNull VideoFolderinfo newItem) {
            // Folders are matched by path, so a renamed folder keeps its chip instead of being
            // removed and inserted. Two null paths count as the same folder.
            return Objects.equals(oldItem.folderPath, newItem.folderPath);
        }

        @Override
        public boolean areContentsTheSame(@NonNull VideoFolderinfo oldItem, @NonNull VideoFolderinfo newItem) {
            // Only the name is compared because only the name is shown; changes to other fields do
            // not rebind the chip.
            return Objects.equals(oldItem.folderName, newItem.folderName);
        }
    };

    private final FragmentActivity activity;
    private final Consumer<VideoFolderinfo> onOpen;
    private final Consumer<VideoFolderinfo> onUnpin;

    PinnedFolderAdapter(FragmentActivity activity, Consumer<VideoFolderinfo> onOpen, Consumer<VideoFolderinfo> onUnpin) {
        super(DIFF);
        this.activity = activity;
        this.onOpen = onOpen;
        this.onUnpin = onUnpin;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the activity gives the chip the activity's theme.
        View view = LayoutInflater.from(activity).inflate(com.ixrovel.music.videoplayer.R.layout.pinned_folder_item, parent, false);
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        // Both listeners capture this folder object rather than the position, so they report the
        // folder the chip was bound to.
        VideoFolderinfo folder = getItem(position);
        holder.name.setText(folder.folderName);
        holder.itemView.setOnClickListener(v -> onOpen.accept(folder));
        holder.unpin.setOnClickListener(v -> onUnpin.accept(folder));
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View unpin;

        ChipHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.pinned_folder_name);
            unpin = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.pinned_folder_unpin);
        }
    }
}
