/*
 * Runnable that publishes a freshly loaded video list into the fragment. It refreshes the adapter,
 * stores the list in the view model as both the current and the original list, and keeps its own
 * copy. It then resumes a saved video if needed, updates the empty view, hides the loader and
 * re-runs any stored search.
 */
package com.ixrovel.music.fragments;

import android.text.TextUtils;

import com.ixrovel.themelibrary.RateUs;

import java.util.ArrayList;
import java.util.List;

class VideoListFragment$16 implements Runnable
{
    final VideoListFragment this$0;
    final List val$localVideoList;

    VideoListFragment$16(final VideoListFragment this$0, final List val$localVideoList) {
        this.this$0 = this$0;
        this.val$localVideoList = val$localVideoList;
    }
    
    @Override
    public void run() {
        if (VideoListFragment.getVideoAdapter(this.this$0) != null) {
            VideoListFragment.getVideoAdapter(this.this$0).updateVideos((ArrayList)this.val$localVideoList, true);
        }
        VideoListFragment.getVideoViewModel(this.this$0).setVideoList((ArrayList)this.val$localVideoList);
        // The original list is read back from the view model right after setVideoList, so it
        // matches what was just stored.
        VideoListFragment.getVideoViewModel(this.this$0).setOriginalVideoList(VideoListFragment.getVideoViewModel(this.this$0).getVideoList());
        // A new ArrayList copy is kept, so later changes to the shown list do not alter the
        // all-videos list.
        VideoListFragment.setAllVideos(this.this$0, new ArrayList<>(this.val$localVideoList));
        // Resume runs when either a saved video id or a saved position is positive; when both are
        // zero there is nothing to resume.
        if (VideoListFragment.getResumeVideoId(this.this$0) > 0L || VideoListFragment.getResumeVideoPosition(this.this$0) > 0L) {
            VideoListFragment.resumeLastVideo(this.this$0);
        }
        VideoListFragment.updateEmptyView(this.this$0);
        if (VideoListFragment.getHostActivity(this.this$0) != null) {
            VideoListFragment.getHostActivity(this.this$0).showLoader(false);
        }
        RateUs.videoListLoaded = true;
        // A non-empty stored query is applied again so the results reflect the new list.
        if (!TextUtils.isEmpty(VideoListFragment.getSearchQuery(this.this$0))) {
            final VideoListFragment this$0 = this.this$0;
            this$0.searchVideos(VideoListFragment.getSearchQuery(this$0));
        }
    }
}
