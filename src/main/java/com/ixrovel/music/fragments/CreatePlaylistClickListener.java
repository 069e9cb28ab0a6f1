/*
 * Handles the create button of a playlist-name prompt. When the selection is non-empty, it reads
 * the typed name. An empty name gets an error toast and stops. Otherwise it starts a
 * CreatePlaylistTask, which reaches the fragment and list through this listener.
 */
package com.ixrovel.music.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.R;

import es.dmoral.toasty.Toasty;

import java.util.List;

class CreatePlaylistClickListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final List list;
    final EditText nameInput;

    CreatePlaylistClickListener(VideoListFragment fragment, List list, EditText nameInput)
    {
        this.fragment = fragment;
        this.list = list;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v)
    {
        // A null or empty selection makes the click do nothing: no toast, no task, no logging.
        if(list != null && list.size() > 0)
        {
            // Concatenating with an empty string turns the editable text into a String. Only an
            // exactly empty name is rejected, so a name of spaces passes.
            String name = "" + nameInput.getText();
            if(name.equals(""))
            {
                Toasty.error(fragment.getActivity(),fragment.getActivity().getString(R.string.please_eneter_playlist_name),Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                new CreatePlaylistTask(this, name).execute();
            }
            // The action mode is finished and the event is logged once a playlist creation has started.
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }

            FirebaseAnalyticsUtils.logParamEvent(fragment.getContext(),"Playlist_CreateNew","Create","Create");

        }
    }
}
