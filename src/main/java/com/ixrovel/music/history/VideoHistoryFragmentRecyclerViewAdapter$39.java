/*
 * Dialog callback that ends by logging a Remove analytics event. With isRemoveHistory set, a
 * background task deletes the history record for the file at position. Back on the main thread, it
 * saves the remove-confirm preference, tells the interaction listener, and drops the row.
 * Otherwise the file is deleted through the adapter and the delete-confirm preference is saved.
 * Below Android 11, this branch also shows a toast and drops the row itself.
 */
package com.ixrovel.music.history;

import android.app.Activity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class VideoHistoryFragmentRecyclerViewAdapter$39 implements MaterialDialog.SingleButtonCallback {
    boolean isRemoveHistory;
    VideoFileInfo videoFile;
    int position;
    VideoHistoryFragmentRecyclerViewAdapter adapter;
    Activity activity;

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (isRemoveHistory) {
            // Only the history entry is removed; the file itself stays
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        // The path comes from the list entry at position, not from videoFile. The
                        // delete is skipped if the index is past the end or the entry is null.
                        if (adapter.videoList != null && adapter.videoList.size() > position && adapter.videoList.get(position) != null)
                            VideoHistoryDbUtility.deleteFromDB(adapter.videoList.get(position).file_path);
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onPostExecute() {
                    // Any exception in these UI steps is caught and dropped, so steps after a
                    // failing one do not run.
                    try {
                        VideoHistoryFragmentRecyclerViewAdapter.setShowRemoveConfirmOf(adapter, !dialog.r());
                        AppPrefrences.putBooleanPref(activity, "REMOVE_HS_DIALOG_NOT_SHOW", !dialog.r());
                        if (VideoHistoryFragmentRecyclerViewAdapter.getInteractionListenerOf(adapter) != null) {
                            VideoHistoryFragmentRecyclerViewAdapter.getInteractionListenerOf(adapter).onVideoRemoved(isRemoveHistory);
                        }
                        // The size check stops an out-of-range remove if the list shrank while the
                        // database work ran.
                        if (adapter.videoList != null && adapter.videoList.size() > position) {
                            adapter.videoList.remove(position);
                        }
                        if (adapter.fragmentListener != null) {
                            adapter.fragmentListener.onListEmptyChanged(adapter.videoList.size() == 0);
                        }
                        adapter.notifyItemRemoved(position);
                        // Rows from position onward are rebound so that row positions captured by
                        // click handlers match the shorter list.
                        adapter.notifyItemRangeChanged(position, adapter.videoList.size());
                    } catch (Exception ignored) {

                    }
                }
            }.executeForActivityLifeCycle(adapter.activity2);
        } else {
            adapter.deleteVideo(videoFile, position);
            VideoHistoryFragmentRecyclerViewAdapter.setShowDeleteConfirmOf(adapter, !dialog.r());
            AppPrefrences.putBooleanPref(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.r());
            VideoHistoryFragmentRecyclerViewAdapter.getInteractionListenerOf(adapter).onVideoRemoved(false);
            // On Android 11 and higher this branch leaves the list, the toast and the
            // notifications untouched.
            if (!ThemeUtils.isAndroid11OrHigher()) {
                Toast.makeText(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_delete_success), Toast.LENGTH_SHORT).show();
                adapter.videoList.remove(position);
                if (adapter.fragmentListener != null) {
                    adapter.fragmentListener.onListEmptyChanged(adapter.videoList.size() == 0);
                }
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.videoList.size());
            }
        }
        FirebaseAnalyticsUtils.logEvent(adapter.activity2, "Me_History_Threedots", "Remove_From_History", "Remove");
    }
}
