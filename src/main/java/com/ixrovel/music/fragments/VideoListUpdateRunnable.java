/*
 * Applies a freshly loaded video list: refreshes the adapter when one exists and stores the list
 * in the view model as both the current and the cached list. It then calls callHideZeroPages,
 * hides the banner, sets the rate flag and reapplies any active search. The list must really be a
 * LinkedList, or the casts throw ClassCastException.
 */
package com.ixrovel.music.fragments;

import android.text.TextUtils;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.RateUs;

import java.util.LinkedList;
import java.util.List;

class VideoListUpdateRunnable implements Runnable {
    final VideoListFragment fragment;
    final List videoList;

    VideoListUpdateRunnable(VideoListFragment fragment, List videoList) {
        this.fragment = fragment;
        this.videoList = videoList;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.refreshList((LinkedList<VideoFileInfo>) videoList,true);
        }
        fragment.viewModel.setVideoList((LinkedList<VideoFileInfo>) videoList);
        fragment.viewModel.setCachedVideos(fragment.viewModel.getVideoList());
        fragment.callHideZeroPages();
        if (fragment.bannerListener != null) {
            fragment.bannerListener.setBannerVisible(false);
        }
        RateUs.TIME_CAL_RATE = true;
        // Re-running the search keeps a filter typed before the load applied to the new list.
        if(!TextUtils.isEmpty(fragment.searchText))
        {
            fragment.onSearchTextChanged(fragment.searchText);
        }

    }
}
