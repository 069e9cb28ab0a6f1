/*
 * Click handler of the new-playlist dialog. With at least one selected video, it reads the typed
 * name and rejects an empty one with a toast. Otherwise it starts the creation task, tied to the
 * activity lifecycle.
 */
package com.ixrovel.music.fragments;

import android.view.View;
import android.widget.EditText;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.R;

import es.dmoral.toasty.Toasty;

import java.util.List;

class VideoListFragment$31 implements View.OnClickListener
{
    final VideoListFragment this$0;
    final List val$videos;
    final EditText val$textInputEditText;

    VideoListFragment$31(final VideoListFragment this$0, final List val$videos, final EditText val$textInputEditText) {
        this.this$0 = this$0;
        this.val$videos = val$videos;
        this.val$textInputEditText = val$textInputEditText;
    }
    
    @Override
    public void onClick(final View view) {
        // With a null or empty video list, the click does nothing at all.
        if (this.val$videos != null && this.val$videos.size() > 0) {
            // Prefixing an empty string turns the editable text into a String; a name made only of
            // spaces is not equal to "" and passes.
            final String string = "" + this.val$textInputEditText.getText();
            if (string.equals("")) {
                Toasty.error(this.this$0.getActivity(), this.this$0.getActivity().getString(R.string.please_eneter_playlist_name), 0).show();
                return;
            }
            else {
                new VideoListFragment$31$1(this, string).executeForActivityLifeCycle(this.this$0.getActivity());
            }
            // The action mode is finished and the analytics event is logged once a playlist
            // creation has started.
            if (VideoListFragment.getActionMode(this.this$0) != null) {
                VideoListFragment.getActionMode(this.this$0).finish();
            }
            FirebaseAnalyticsUtils.logEvent(this.this$0.getContext(), "Playlist_CreateNew", "Create", "Create");
        }
    }
}
