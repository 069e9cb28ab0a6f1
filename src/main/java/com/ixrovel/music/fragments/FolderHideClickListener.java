/*
 * Handles the hide/private-space action of a folder row. With a live activity and the required
 * permission, it starts InterstitialLoadTask, which either shows an ad or goes straight to private
 * space. Without permission it shows a permission-required message instead. The "hider" analytics
 * event is logged on every click while the activity is alive.
 */
package com.ixrovel.music.fragments;

import android.view.View;

import com.velvodor.fenster.helper.Utils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

class FolderHideClickListener implements View.OnClickListener {
    final VideoFolderRecyclerViewAdapter.VHNewTuple tuple;
    final VideoFolderRecyclerViewAdapter adapter;

    FolderHideClickListener(VideoFolderRecyclerViewAdapter.VHNewTuple tuple, VideoFolderRecyclerViewAdapter videoFolderRecyclerViewAdapter) {
        this.tuple = tuple;
        this.adapter = videoFolderRecyclerViewAdapter;
    }

    @Override
    public void onClick(View v) {
        if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.getActivity(tuple.adapter))) {
            if (ThemeUtils.hasRequiredPermission(VideoFolderRecyclerViewAdapter.getActivity(tuple.adapter))) {
                // With no interstitial listener, the click only logs the analytics event, since
                // the ad task is the only route to private space here.
                if (VideoFolderRecyclerViewAdapter.getInterstitialListener(tuple.adapter) != null) {
                    new InterstitialLoadTask(this).executeForActivityLifeCycle(VideoFolderRecyclerViewAdapter.getActivity(tuple.adapter));
                }
            } else {
                Utils.g(VideoFolderRecyclerViewAdapter.getActivity(tuple.adapter), R.string.permission_required);
            }
            FirebaseAnalyticsUtils.logHpEvent(VideoFolderRecyclerViewAdapter.getActivity(tuple.adapter), "hider");
        }
    }

}
