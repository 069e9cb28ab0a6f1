/*
 * Callback for the confirmation dialog's delete button. If the position still indexes the list, it
 * deletes the video's document and updates the list only when delete() succeeds. Then it saves
 * the dialog's choice to showDeleteConfirm and DELETE_DIALOG_NOT_SHOW, and tells the main
 * listener an item was removed.
 */
package com.ixrovel.music.fragments;

import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplayer.AppPrefrences;

class VideoRecyclerViewAdapter$27$1$3 implements MaterialDialog.SingleButtonCallback {
    VideoRecyclerViewAdapter$27$1$3(VideoRecyclerViewAdapter$27$1 this$2) {
        outer = this$2;
    }

    @Override
    public void onClick(final MaterialDialog materialDialog, DialogAction dialogAction) {
        if (outer.outer.adapter.videoList != null && outer.outer.position < outer.outer.adapter.videoList.size() && DocumentFile.fromSingleUri(outer.outer.adapter.activity, ((VideoFileInfo) outer.outer.adapter.videoList.get(outer.outer.position)).uri).delete()) {
            outer.outer.adapter.videoList.remove(outer.outer.position);
            outer.outer.adapter.notifyItemRemoved(outer.outer.position);
            outer.outer.adapter.notifyItemRangeChanged(outer.outer.position, outer.outer.adapter.videoList.size());
            if (VideoRecyclerViewAdapter.getZrpListener(outer.outer.adapter) != null) {
                VideoRecyclerViewAdapter.getZrpListener(outer.outer.adapter).showZRP();
            }
        }
        // The steps from here on run whatever the delete outcome was, so the preference is saved
        // and the listener is called even when no row was removed.
        final VideoRecyclerViewAdapter$27$1 outer = this.outer;
        outer.outer.adapter.showDeleteConfirm = !materialDialog.r();
        AppPrefrences.setBooleanPreference(outer.outer.adapter.activity, "DELETE_DIALOG_NOT_SHOW", !materialDialog.r());
        // getListener is used without a null check, so a listener must be registered before this
        // dialog appears.
        VideoRecyclerViewAdapter.getListener(outer.outer.adapter).onRemoveItemFromVideoList();
    }

    final VideoRecyclerViewAdapter$27$1 outer;
}
