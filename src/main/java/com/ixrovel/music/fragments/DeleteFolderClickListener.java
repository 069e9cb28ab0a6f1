/*
 * Starts the delete flow for the folder at a fixed adapter position. DeleteFolderTask runs only
 * while that position is still inside the adapter's folder list; otherwise an exception is logged.
 */
package com.ixrovel.music.fragments;

import android.view.View;

import com.ixrovel.themelibrary.ExtensionKt;

import java.util.List;

class DeleteFolderClickListener implements View.OnClickListener {
    final VideoFolderRecyclerViewAdapter adapter;
    final int position;

    DeleteFolderClickListener(VideoFolderRecyclerViewAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.folderList != null && position < adapter.folderList.size())
        {
            try {
                new DeleteFolderTask(this).execute();
            }catch (Exception e)
            {
                // ignored
            }
        }else
        {
            ExtensionKt.logException(new Throwable(" Index Out of bond in adapter"));
        }

        // The bottom sheet is dismissed in both branches, whether or not the task started.
        adapter.dismissBottomSheet();
    }

}
