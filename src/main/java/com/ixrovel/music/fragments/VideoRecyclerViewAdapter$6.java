/*
 * Handles the confirm click of a create-playlist dialog: an empty name shows an error toast,
 * otherwise a lifecycle-bound task starts with the typed name on the adapter's activity.
 */
package com.ixrovel.music.fragments;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.R;

import es.dmoral.toasty.Toasty;

class VideoRecyclerViewAdapter$6 implements View.OnClickListener
{

    VideoRecyclerViewAdapter$6(final VideoRecyclerViewAdapter adapter, final EditText val$title2, final int val$position)
    {
        this$0 = adapter;
        val$text = val$title2;
        this.val$position = val$position;
    }

    @Override
    public void onClick(View v)
    {
        // Prefixing "" turns the EditText content into a String, so an untouched field compares
        // equal to "".
        String playlistName = "" + val$text.getText();
        if(playlistName.equals(""))
        {
            Context context = this$0.activity;
            Toasty.error(context, context.getString(R.string.please_eneter_playlist_name), 0).show();
            return;
        } else
        {
            (new VideoRecyclerViewAdapter$6$1(this, playlistName)).executeForActivityLifeCycle(this$0.activity);
        }
        // Logged only once a playlist creation has started.
        FirebaseAnalyticsUtils.logEventWithParam(this$0.activity,"Playlist_CreateNew","Create","Create");
    }

    final VideoRecyclerViewAdapter this$0;
    final EditText val$text;
    final int val$position;
}
