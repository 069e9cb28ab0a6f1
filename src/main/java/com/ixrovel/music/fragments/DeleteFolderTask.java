/*
 * Decides how a folder deletion is confirmed. doInBackground reads the IS_TRASH_ENABLE preference,
 * defaulting to true. onPostExecute uses the stored trashEnabled flag to either open a
 * DeleteDialog wired to DeleteFolderDialogListener or fall back to the adapter's
 * showDeleteDialogFor. The adapter's listener is cast to AppCompatActivity throughout, so it must
 * be an activity.
 */
package com.ixrovel.music.fragments;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class DeleteFolderTask extends CoroutineThread {
    final DeleteFolderClickListener parent;
    boolean trashEnabled;

    DeleteFolderTask(DeleteFolderClickListener adapter) {
        this.parent = adapter;
    }

    @Override
    public void doInBackground() {
        Boolean enabled = AppThemePrefrences.getBooleanSharedPreference((AppCompatActivity)VideoFolderRecyclerViewAdapter.getListener(parent.adapter), "IS_TRASH_ENABLE",true);
        trashEnabled = enabled;
    }

    @Override
    public void onPostExecute() {
        if (trashEnabled) {
            // Passing this task lets the dialog listener reach the adapter and position through
            // parent.
            new DeleteDialog((AppCompatActivity) VideoFolderRecyclerViewAdapter.getListener(parent.adapter),
                    ((AppCompatActivity) VideoFolderRecyclerViewAdapter.getListener(parent.adapter)).getResources().getString(R.string.delete_trash_videos),
                    ((AppCompatActivity) VideoFolderRecyclerViewAdapter.getListener(parent.adapter)).getResources().getString(R.string.delete_dialog_body_video),
                    new DeleteFolderDialogListener(this),
                    false
            );
        } else {
            parent.adapter.showDeleteDialogFor((AppCompatActivity) VideoFolderRecyclerViewAdapter.getListener(parent.adapter), parent.position);
        }

    }
}
