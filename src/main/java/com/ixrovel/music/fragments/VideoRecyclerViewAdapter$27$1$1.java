/*
 * Handles the trash dialog's result for the second delete action. True deletes the video's
 * document if the position still indexes the list. Only if delete() reports success does it
 * remove the row, rebind the rows after it and show the empty-state view. False reports the video
 * to the lock listener with a true flag.
 */
package com.ixrovel.music.fragments;

import androidx.documentfile.provider.DocumentFile;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

class VideoRecyclerViewAdapter$27$1$1 implements DeleteDialogListener {
    VideoRecyclerViewAdapter$27$1$1(VideoRecyclerViewAdapter$27$1 this$2) {
        outer = this$2;
    }

    @Override
    public void onDeleteOptionSelected(final Boolean b) {
        if (b) {
            // The list may have shrunk while the dialog was up, so the position is checked again
            // before get().
            if (outer.outer.adapter.videoList != null && outer.outer.position < outer.outer.adapter.videoList.size() && DocumentFile.fromSingleUri(outer.outer.adapter.activity, ((VideoFileInfo) outer.outer.adapter.videoList.get(outer.outer.position)).uri).delete()) {
                outer.outer.adapter.videoList.remove(outer.outer.position);
                outer.outer.adapter.notifyItemRemoved(outer.outer.position);
                outer.outer.adapter.notifyItemRangeChanged(outer.outer.position, outer.outer.adapter.videoList.size());
                if (VideoRecyclerViewAdapter.getZrpListener(outer.outer.adapter) != null) {
                    VideoRecyclerViewAdapter.getZrpListener(outer.outer.adapter).showZRP();
                    return;
                }
                return;
            }
            return;
        }
        if (VideoRecyclerViewAdapter.getLockListener(outer.outer.adapter) != null && outer.outer.adapter.videoList != null && outer.outer.position < outer.outer.adapter.videoList.size()) {
            VideoRecyclerViewAdapter.getLockListener(outer.outer.adapter).onLockStateChanged((VideoFileInfo) outer.outer.adapter.videoList.get(outer.outer.position), outer.outer.position, true);
        }
    }

    final VideoRecyclerViewAdapter$27$1 outer;
}
