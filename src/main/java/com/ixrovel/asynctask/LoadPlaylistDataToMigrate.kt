/*
 * Runs PlaylistLoader's playlist migration on the calling thread when an app context is available.
 * If the migration reports success, the result is recorded as true in shared preferences under
 * IS_PLAYLIST_DATA_RECOVER.
 */
package com.ixrovel.asynctask

import com.ixrovel.music.playlist.PlaylistLoader
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeAppContextImpl

class LoadPlaylistDataToMigrate {

    /**
     * Keeps the result of the last completed migration; it is not reset when the context is null
     * or the call throws.
     */
    private var playlistsRecovered = false

    fun loadPlaylistSuspend() = recoverPlaylistData()

    fun recoverPlaylistData() {
        try {
            val context = ThemeAppContextImpl.getAppContext()
            if (context != null) {
                playlistsRecovered = PlaylistLoader.syncPlaylistTracks(context)
                if (playlistsRecovered) {
                    AppThemePrefrences.setBooleanSharedPreference(
                        ThemeAppContextImpl.getAppContext(),
                        "IS_PLAYLIST_DATA_RECOVER",
                        true
                    )
                }
            }
        } catch (ignored: Throwable) {
            // Failures are ignored
        }
    }
}
