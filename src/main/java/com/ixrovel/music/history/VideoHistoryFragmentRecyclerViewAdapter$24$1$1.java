/*
 * Handles the answer from the trash delete dialog. A true result deletes the video at the stored
 * position through the adapter. Any other result first records that position as pending on the
 * adapter, then passes the video to the adapter's lock listener with a false flag.
 */
package com.ixrovel.music.history;

import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

class VideoHistoryFragmentRecyclerViewAdapter$24$1$1 implements DeleteDialogListener {
    final VideoHistoryFragmentRecyclerViewAdapter$24$1 parent;

    VideoHistoryFragmentRecyclerViewAdapter$24$1$1(VideoHistoryFragmentRecyclerViewAdapter$24$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onDeleteResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of taking the else branch.
        if (result) {
            // The bounds are checked again because time passes between the click and the dialog's
            // answer.
            if (parent.clickListener.position > -1 && parent.clickListener.adapter.videoList != null && parent.clickListener.position < parent.clickListener.adapter.videoList.size()) {
                parent.clickListener.adapter.deleteVideo(parent.clickListener.adapter.videoList.get(parent.clickListener.position), parent.clickListener.position);
            }
        } else {
            // Otherwise the video is handed to the lock listener
            if (VideoHistoryFragmentRecyclerViewAdapter.getLockListenerOf(parent.clickListener.adapter) != null) {
                if (parent.clickListener.adapter.videoList != null && parent.clickListener.position < parent.clickListener.adapter.videoList.size()) {
                    // The pending position is stored before the listener runs, so the adapter
                    // already holds it during that call.
                    parent.clickListener.adapter.pendingPosition = parent.clickListener.position;
                    VideoHistoryFragmentRecyclerViewAdapter.getLockListenerOf(parent.clickListener.adapter).onLockStateChanged(parent.clickListener.adapter.videoList.get(parent.clickListener.position), parent.clickListener.position, false);
                }
            }
        }
    }
}
