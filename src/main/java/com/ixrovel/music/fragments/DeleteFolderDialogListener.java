/*
 * Receives the answer from the delete dialog opened by DeleteFolderTask and reaches the adapter
 * and position through the task's parent click listener. A true result deletes the folder at that
 * position. A false result hands the folder to the lock listener's unlockFolder, but only for
 * small folders.
 */
package com.ixrovel.music.fragments;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

class DeleteFolderDialogListener implements DeleteDialogListener {
    final DeleteFolderTask parent;

    DeleteFolderDialogListener(DeleteFolderTask task) {
        this.parent = task;
    }

    @Override
    public void onDialogResult(Boolean result) {
        if (result) {
            VideoFolderRecyclerViewAdapter.deleteFolderAt(parent.parent.adapter, parent.parent.position);
        } else {
            // fileCount must be non-empty and parse to at most 50. For example, "12" passes, while
            // "51" or an empty count goes to the snackbar. A non-numeric count makes parseInt
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(parent.parent.adapter.folderList.get(parent.parent.position).fileCount) && Integer.parseInt(parent.parent.adapter.folderList.get(parent.parent.position).fileCount) <= 50) {
                VideoFolderRecyclerViewAdapter.getLockListener(parent.parent.adapter).unlockFolder(parent.parent.adapter.folderList.get(parent.parent.position), parent.parent.position);
            } else {
                Snackbar snackbar = Snackbar.make(VideoFolderRecyclerViewAdapter.getLockListener(parent.parent.adapter).getLockView(), "Can't move Folder having more than 50 files", Snackbar.LENGTH_LONG);
                TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                tv.setTextColor(ResourcesCompat.getColor(((AppCompatActivity)VideoFolderRecyclerViewAdapter.getListener(parent.parent.adapter)).getResources(), R.color.white, null));
                snackbar.show();
            }
        }
    }

}
