/*
 * Chooses which delete confirmation to show for one folder row. doInBackground reads the trash
 * preference off the main thread. onPostExecute then either opens the trash-style DeleteDialog,
 * whose answer goes to DeleteConfirmListener, or falls back to the adapter's own delete-folder
 * dialog. Throughout, the adapter's folder listener is cast to AppCompatActivity for context and
 * strings.
 */
package com.ixrovel.music.fragments;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class FolderDeleteTask extends CoroutineThread {
    /**
     * Set in doInBackground and read in onPostExecute, so it only holds the preference once the
     * background step has run.
     */
    boolean trashEnabled;
    final FolderDeleteClickListener clickListener;

    public FolderDeleteTask(FolderDeleteClickListener folderDeleteClickListener) {
        clickListener = folderDeleteClickListener;
    }

    @Override
    public void doInBackground() {
        // The default of true means trash mode applies unless the preference has been stored as
        // false.
        trashEnabled =
                AppThemePrefrences.getBoolean((AppCompatActivity) VideoFolderRecyclerViewAdapter.getFolderListener(clickListener.adapter),
                        "IS_TRASH_ENABLE", true);
    }

    @Override
    public void onPostExecute() {
        if (trashEnabled) {
            new DeleteDialog(((AppCompatActivity) VideoFolderRecyclerViewAdapter.getFolderListener(clickListener.adapter)),
                    ((AppCompatActivity) VideoFolderRecyclerViewAdapter.getFolderListener(clickListener.adapter)).getResources()
                            .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                    ((AppCompatActivity) VideoFolderRecyclerViewAdapter.getFolderListener(clickListener.adapter)).getResources().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                    new DeleteConfirmListener(this), false);
        } else {
            VideoFolderRecyclerViewAdapter.showDeleteFolderDialogOf(clickListener.adapter, (AppCompatActivity) VideoFolderRecyclerViewAdapter.getFolderListener(clickListener.adapter), clickListener.position);
        }
    }
}
