/*
 * Delayed list refresh posted after a native ad loads. It redraws only when the RecyclerView is
 * attached and not computing layout, because notifying an adapter during layout throws.
 */
package com.ixrovel.music.fragments;

class VideoRecyclerViewAdapter$35$2 implements Runnable {
    VideoRecyclerViewAdapter$35$2(VideoRecyclerViewAdapter$35 this$0) {
        this$1 = this$0;
    }

    @Override
    public void run() {
        try {
            if (VideoRecyclerViewAdapter.getRecyclerView(this$1.adapter) != null) {
                if (!VideoRecyclerViewAdapter.getRecyclerView(this$1.adapter).isComputingLayout())
                {
                    this$1.adapter.notifyDataSetChanged();
                }
            }
        } catch (Throwable e) {
        }
    }

    final VideoRecyclerViewAdapter$35 this$1;
}
