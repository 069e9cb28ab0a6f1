/*
 * Saves playlists through PlaylistLoader.savePlaylists in the CoroutineThread background step.
 * When that reports success, it stores the IS_PLAYLIST_DATA_RECOVER preference as true.
 */
package com.ixrovel.asynctask;

import android.content.Context;

import com.ixrovel.music.playlist.PlaylistLoader;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;

import java.lang.ref.WeakReference;

public class LoadPlaylistDataToMigrate extends CoroutineThread {
    private boolean migrated;
    private WeakReference contextRef;

    public LoadPlaylistDataToMigrate(Context context) {
        contextRef = new WeakReference(context);
    }


    @Override
    public void doInBackground() {
        // Any Throwable from saving or from writing the flag is swallowed, and the flag is written
        // only after a successful save.
        try {
            migrated = PlaylistLoader.savePlaylists((Context) contextRef.get());
            if (migrated) {
                AppThemePrefrences.putBoolean((Context) contextRef.get(), "IS_PLAYLIST_DATA_RECOVER", true);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onPostExecute() {

    }
}
