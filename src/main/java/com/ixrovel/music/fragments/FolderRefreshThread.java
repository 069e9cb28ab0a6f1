/*
 * Redraws the folder list on the main thread after an empty background step, but only while the
 * adapter's activity is still alive.
 */
package com.ixrovel.music.fragments;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

class FolderRefreshThread extends CoroutineThread{

    VideoFolderRecyclerViewAdapter adapter;

    @Override
    public void doInBackground() {
    }

    @Override
    public void onPostExecute() {
        if(ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.getActivity(adapter))) {
            adapter.notifyDataSetChanged();
        }
    }

}
