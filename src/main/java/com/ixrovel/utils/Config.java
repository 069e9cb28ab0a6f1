/*
 * Holds a fixed lookup table from component names to uppercase screen identifiers.
 */
package com.ixrovel.utils;

import java.util.HashMap;

public class Config {

    /**
     * The map is declared raw, so get returns Object and callers must cast the value to String. It
     * is filled by an instance initializer in an anonymous subclass, which needs its own
     * serialVersionUID because HashMap is Serializable. Lookups are case-sensitive, and an
     * unlisted name returns null. For example, "HomeScreen" gives "HOME_SCREEN", while
     * "homescreen" gives null. Marking it final fixes only the reference, so put still changes the
     * shared map for every reader.
     */
    public static final HashMap screenNames = new HashMap<String, String>(){
        private static final long serialVersionUID = 1L;
        {
            put("HomeScreen", "HOME_SCREEN");
            put("AlbumFragment", "ALBUM_SCREEN");
            put("ArtistFragment", "ARTIST_SCREEN");
            put("AudioEqualizerFragment", "EQUALIZER_HOME_SCREEN");
            put("PlaylistBrowseFragment", "PLAYLIST_SCREEN");
            put("AudioFolderListFragment", "FOLDER_SCREEN");
            put("TrackBrowserFragment", "SONG_SCREEN");
            put("VideoFragment", "VIDEO_SCREEN");
            put("AlbumDetaiList", "ALBUM_DETAIL_SCREEN");
            put("ArtistDetaiList", "ARTIST_DETAIL_SCREEN");
            put("DashBoardPlaybackActivity", "KDESHBOARD_PLAYER_SCREEN");
            put("MediaPlaybackActivity", "MEDIA_PLAYER_SCREEN");
            put("Settings", "SETTINGS_SCREEN");
            put("SearchSongs", "SEARCH_SCREEN");
            put("SongsListScreen", "SONG_LIST_SCREEN");
            put("VideoPlayerActivity", "VIDEO_PLAYER_SCREEN");

        }
    };
}
