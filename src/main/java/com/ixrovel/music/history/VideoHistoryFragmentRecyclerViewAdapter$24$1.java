/*
 * Chooses how a video picked for deletion is removed, in two steps. doInBackground reads the trash
 * setting, and onPostExecute acts on it. If trash is on, a trash dialog opens. If the adapter's
 * delete-confirm flag is set and the device is below API 30, a confirmation is asked for.
 * Otherwise the video is deleted at once. Nothing happens unless the stored position still indexes
 * the adapter's list.
 */
package com.ixrovel.music.history;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class VideoHistoryFragmentRecyclerViewAdapter$24$1 extends CoroutineThread {
    final VideoHistoryFragmentRecyclerViewAdapter$24 clickListener;
    /**
     * doInBackground writes this field and onPostExecute reads it, so the first must finish before
     * the second runs.
     */
    boolean isTrashEnabled;

    VideoHistoryFragmentRecyclerViewAdapter$24$1(VideoHistoryFragmentRecyclerViewAdapter$24 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doInBackground() {
        // If the preference was never stored, trash counts as enabled.
        isTrashEnabled = AppThemePrefrences.readBooleanOrDefault(clickListener.adapter.activity2, "IS_TRASH_ENABLE", true);
    }

    @Override
    public void onPostExecute() {
        if (clickListener.position > -1 && clickListener.adapter.videoList != null && clickListener.position < clickListener.adapter.videoList.size()) {
            if (isTrashEnabled) {
                // The dialog's listener handles the result; the options sheet stays as it is here
                new DeleteDialog(clickListener.adapter.activity2, clickListener.adapter.activity2.getResources().getString(com.ixrovel.themelibrary.R.string.delete_trash_videos), clickListener.adapter.activity2.getResources().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video), new VideoHistoryFragmentRecyclerViewAdapter$24$1$1(this), false);
                // Returning here skips the options-sheet dismissal below, which the other two
                // branches reach.
                return;
            } else if (VideoHistoryFragmentRecyclerViewAdapter.getShowDeleteConfirmOf(clickListener.adapter) && Build.VERSION.SDK_INT < 30) {
                if (clickListener.position > -1 && clickListener.adapter.videoList != null && clickListener.position < clickListener.adapter.videoList.size()) {
                    VideoHistoryFragmentRecyclerViewAdapter.confirmDeleteOf(clickListener.adapter, (AppCompatActivity) VideoHistoryFragmentRecyclerViewAdapter.getInteractionListenerOf(clickListener.adapter), clickListener.adapter.videoList.get(clickListener.position), clickListener.position);
                }
            } else {
                if (clickListener.position > -1 && clickListener.adapter.videoList != null && clickListener.position < clickListener.adapter.videoList.size()) {
                    clickListener.adapter.deleteVideo(clickListener.adapter.videoList.get(clickListener.position), clickListener.position);
                }
            }
            VideoHistoryFragmentRecyclerViewAdapter.dismissOptionsSheetOf(clickListener.adapter);
        }
    }
}
