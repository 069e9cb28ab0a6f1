/*
 * Click handler for one row's delete action. It holds the adapter and row position, starts the
 * background settings check tied to the activity lifecycle, and then always closes the options
 * sheet.
 */
package com.ixrovel.music.history;

import android.view.View;

class VideoHistoryFragmentRecyclerViewAdapter$24 implements View.OnClickListener {
    final VideoHistoryFragmentRecyclerViewAdapter adapter;
    final int position;


    VideoHistoryFragmentRecyclerViewAdapter$24(VideoHistoryFragmentRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            new VideoHistoryFragmentRecyclerViewAdapter$24$1(this).executeForActivityLifeCycle(adapter.activity2);
        } catch (Exception ignored) {

        }
        VideoHistoryFragmentRecyclerViewAdapter.dismissOptionsSheetOf(adapter);
    }
}
