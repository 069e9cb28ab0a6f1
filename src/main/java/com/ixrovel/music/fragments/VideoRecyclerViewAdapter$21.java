/*
 * Click listener for the delete action of the row at a fixed position. On a scoped-storage device
 * with actions hidden, it shows a DeleteDialog at once and hands the result to $21$1. Otherwise it
 * starts the $21$2 task, tied to the activity lifecycle. The action sheet is dismissed in both
 * cases, except when the first path finds the position out of range.
 */
package com.ixrovel.music.fragments;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class VideoRecyclerViewAdapter$21 implements View.OnClickListener {
    VideoRecyclerViewAdapter$21(VideoRecyclerViewAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (ThemeUtils.isScopedStorageDevice() && VideoRecyclerViewAdapter.isActionsHidden(adapter)) {
            if (position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                AppCompatActivity activity = adapter.activity;
                new DeleteDialog(activity, activity.getResources().getString(R.string.delete_trash_videos), adapter.activity.getResources().getString(R.string.delete_dialog_body_video), new VideoRecyclerViewAdapter$21$1(this), true);
                VideoRecyclerViewAdapter.dismissActionSheetFrom(adapter);
                return;
            }
            return;
        }
        try {
            // Any exception from starting the task is swallowed, so the sheet below is still
            // dismissed.
            new VideoRecyclerViewAdapter$21$2(this).executeForActivityLifeCycle(adapter.activity);
        } catch (Exception e) {
        }
        VideoRecyclerViewAdapter.dismissActionSheetFrom(adapter);
    }

    final int position;
    final VideoRecyclerViewAdapter adapter;
}
