/*
 * Handles the delete dialog's result on the scoped-storage path, when the adapter's actions are
 * hidden. If the captured position still indexes the list, it deletes the document for the video
 * there, then removes the row, rebinds the rows that follow, and notifies the removal and
 * empty-state listeners.
 */
package com.ixrovel.music.fragments;

import androidx.documentfile.provider.DocumentFile;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

class VideoRecyclerViewAdapter$21$1 implements DeleteDialogListener {
    VideoRecyclerViewAdapter$21$1(VideoRecyclerViewAdapter$21 this$1) {
        outer = this$1;
    }

    @Override
    public void onDeleteOptionSelected(final Boolean isDeleted) {
        // Position was captured when the click listener was built, and the list may have shrunk
        // since then. For example, position 5 on a 5-item list returns here, before get() can
        // throw.
        if (outer.adapter.videoList == null || outer.position >= outer.adapter.videoList.size()) {
            return;
        }
        final VideoFileInfo videoFileInfo = (VideoFileInfo) outer.adapter.videoList.get(outer.position);
        if (videoFileInfo != null) {
            // fromSingleUri wraps the video's content uri. The row is removed further down
            // whatever delete() returns.
            final DocumentFile documentFile = DocumentFile.fromSingleUri(outer.adapter.activity, videoFileInfo.uri);
            documentFile.delete();
        }
        outer.adapter.videoList.remove(outer.position);
        outer.adapter.notifyItemRemoved(outer.position);
        // Rebinds from the removed position onward, so shifted rows pick up their new positions.
        // For example, removing index 1 leaves 4 items, and rows from index 1 are rebound.
        outer.adapter.notifyItemRangeChanged(outer.position, outer.adapter.videoList.size());
        if (VideoRecyclerViewAdapter.getListener(outer.adapter) != null) {
            VideoRecyclerViewAdapter.getListener(outer.adapter).onRemoveItemFromVideoList();
        }
        if (VideoRecyclerViewAdapter.getZrpListener(outer.adapter) != null) {
            VideoRecyclerViewAdapter.getZrpListener(outer.adapter).showZRP();
        }
    }

    final VideoRecyclerViewAdapter$21 outer;
}
