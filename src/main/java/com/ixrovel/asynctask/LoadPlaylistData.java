/*
 * Loads playlists on a background thread from PlaylistLoader, using the application instance, and
 * then reports them on the main thread to an IPlaylistFtechListener.
 */
package com.ixrovel.asynctask;

import android.os.AsyncTask;

import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.music.playlist.Playlist;
import com.ixrovel.music.playlist.PlaylistLoader;

import java.util.ArrayList;
import java.util.List;

public class LoadPlaylistData extends AsyncTask<Void, Void, ArrayList<Playlist>> {
    private IPlaylistFtechListener listener;
    private boolean includeHidden;

    public LoadPlaylistData(IPlaylistFtechListener listener, boolean includeHidden) {
        this.listener = listener;
        this.includeHidden = includeHidden;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        ArrayList<Playlist> list;
        List retVal = PlaylistLoader.getPlaylists(MyApplication.getInstance(), includeHidden);
        // Only a non-empty ArrayList is passed on as is. A null, empty or non-ArrayList result
        // becomes a new empty list, so the listener never receives null.
        if (retVal != null && retVal.size() > 0 && retVal instanceof ArrayList) {
            list = (ArrayList<Playlist>) retVal;
        } else {
            list = null;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;

    }

    @Override
    protected void onPostExecute(ArrayList list) {
        super.onPostExecute(list);
        // Runs on the main thread after doInBackground, so the listener may touch views.
        listener.onPlaylistsFetched(list);
    }
}
