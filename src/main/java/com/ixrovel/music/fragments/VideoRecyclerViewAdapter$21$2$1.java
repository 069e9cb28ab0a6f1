/*
 * Handles the trash dialog's result for the delete action. True deletes the video at the captured
 * position through the adapter's deleteVideo. False reports that video to the lock listener with a
 * false flag. Both paths first check that the position still indexes the list.
 */
package com.ixrovel.music.fragments;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

class VideoRecyclerViewAdapter$21$2$1 implements DeleteDialogListener {
    VideoRecyclerViewAdapter$21$2$1(VideoRecyclerViewAdapter$21$2 this$2) {
        outer = this$2;
    }

    @Override
    public void onDeleteOptionSelected(final Boolean b) {
        if (b) {
            if (outer.outer.position > -1 && outer.outer.adapter.videoList != null && outer.outer.position < outer.outer.adapter.videoList.size()) {
                outer.outer.adapter.deleteVideo((VideoFileInfo) outer.outer.adapter.videoList.get(outer.outer.position), outer.outer.position);
            }
        } else if (VideoRecyclerViewAdapter.getLockListener(outer.outer.adapter) != null && outer.outer.adapter.videoList != null && outer.outer.position < outer.outer.adapter.videoList.size()) {
            // The false third argument separates this path from the $27$1$1 handler, which passes
            // true.
            VideoRecyclerViewAdapter.getLockListener(outer.outer.adapter).onLockStateChanged((VideoFileInfo) outer.outer.adapter.videoList.get(outer.outer.position), outer.outer.position, false);
        }
    }

    final VideoRecyclerViewAdapter$21$2 outer;
}
