/*
 * Click listener for the second delete action. It starts the $27$1 task for the captured position,
 * tied to the activity lifecycle. It dismisses the action sheet at once, without waiting for the
 * task.
 */
package com.ixrovel.music.fragments;

import android.view.View;

class VideoRecyclerViewAdapter$27 implements View.OnClickListener {
    VideoRecyclerViewAdapter$27(VideoRecyclerViewAdapter this$0, int position) {
        adapter = this$0;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new VideoRecyclerViewAdapter$27$1(this).executeForActivityLifeCycle(adapter.activity);
        VideoRecyclerViewAdapter.dismissActionSheetFrom(adapter);
    }

    final int position;
    final VideoRecyclerViewAdapter adapter;
}
