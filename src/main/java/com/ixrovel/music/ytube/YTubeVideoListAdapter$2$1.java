package com.ixrovel.music.ytube;

class YTubeVideoListAdapter$2$1 implements Runnable {
    final YTubeVideoListAdapter$2 parent;

    YTubeVideoListAdapter$2$1(YTubeVideoListAdapter$2 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        // Makes the adapter recompute item count and view types. RecyclerView requires this call
        // on the main thread.
        this.parent.adapter.notifyDataSetChanged();
    }
}
