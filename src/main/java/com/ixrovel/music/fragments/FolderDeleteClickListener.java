/*
 * Handles a folder's delete action. It checks the stored row position against the adapter's folder
 * list, then starts FolderDeleteTask bound to the activity lifecycle.
 */
package com.ixrovel.music.fragments;

import android.view.View;

import com.ixrovel.themelibrary.MyLogsKt;

 class FolderDeleteClickListener implements View.OnClickListener {
    final VideoFolderRecyclerViewAdapter adapter;
    final int position;

    FolderDeleteClickListener(VideoFolderRecyclerViewAdapter rThis, int position) {
        adapter = rThis;
        this.position = position;

    }

    @Override
    public void onClick(View v) {

        // The position was captured when the listener was created, so it may no longer fit the
        // list; a null list or an out-of-range index is only logged.
        if (adapter.folders != null && position >= 0 && position < adapter.folders.size()) {
            try {
                // An exception from starting the task is dropped, and the folder sheet below is
                // still dismissed on every click.
                new FolderDeleteTask(this).executeForActivityLifeCycle(VideoFolderRecyclerViewAdapter.getActivity(adapter));
            } catch (Exception e) {
            }
        } else {
            MyLogsKt.logException(new Throwable(" Index Out of bond in adapter"));
        }

        //dismiss bottom sheet
        VideoFolderRecyclerViewAdapter.dismissFolderSheetOf(adapter);
    }
}
