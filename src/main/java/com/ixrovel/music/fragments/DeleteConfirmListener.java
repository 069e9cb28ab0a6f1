/*
 * Handles the answer from the trash-style delete dialog for one folder row. It reaches the adapter
 * and row position through the owning FolderDeleteTask's click listener. A confirmed answer starts
 * the folder delete. A declined answer passes the folder to the lock listener's unlockFolder, but
 * only when the folder has a known count of at most 50 files; otherwise a snackbar shows the
 * 50-file limit message.
 */
package com.ixrovel.music.fragments;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.velvodor.fenster.model.VideoFolderinfo;

class DeleteConfirmListener implements DeleteDialogListener {

    final FolderDeleteTask task;

    DeleteConfirmListener(FolderDeleteTask rThis) {
        task = rThis;
    }

    @Override
    public void onResult(Boolean dialog) {
        if (dialog) {
            VideoFolderRecyclerViewAdapter.startDeleteFolderOf(task.clickListener.adapter,
                    task.clickListener.position);
        } else {
            VideoFolderinfo folder = (VideoFolderinfo) task.clickListener.adapter.folders.get(task.clickListener.position);
            // An empty count goes to the snackbar branch. Example: a count of "50" reaches
            // unlockFolder, while "51" or "" shows the snackbar.
            if (!TextUtils.isEmpty(folder.fileCount) && Integer.parseInt(folder.fileCount) <= 50) {
                VideoFolderRecyclerViewAdapter.getLockListener(task.clickListener.adapter).unlockFolder(folder, task.clickListener.position);
            } else {
                // Any Throwable while building or showing the snackbar is swallowed, so a failed
                // message never escapes the dialog callback. Examples are a missing lock view or a
                // folder listener that is not an AppCompatActivity.
                try {
                    Snackbar snackbar =
                            Snackbar.make(VideoFolderRecyclerViewAdapter.getLockListener(task.clickListener.adapter).getLockView(),
                                    R.string.cant_move_folder_more_than_50_files, Snackbar.LENGTH_LONG);


                    // Changing message text color
                    TextView tv = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);


                    // The folder listener is cast to the activity only to reach its resources for
                    // the white message text colour.
                    tv.setTextColor(ResourcesCompat.getColor(((AppCompatActivity)VideoFolderRecyclerViewAdapter.getFolderListener(task.clickListener.adapter)).getResources(), com.ixrovel.music.videoplayer.R.color.white, null));
                    snackbar.show();
                } catch (Throwable ignored) {

                }
            }
        }
    }
}
