/*
 * Holds one static lookup table from screen class names to uppercase screen identifier strings.
 */
package com.ixrovel.music.videoplayer;

import java.util.HashMap;

public class Config {

    /**
     * Filled by double-brace initialization, meaning an anonymous HashMap subclass whose instance
     * initializer runs the put calls. The field type is raw, so get returns Object and callers
     * must cast to String. The reference is final, but the map stays mutable.
     */
    public static final HashMap screenIdMap = new HashMap<String,String>(){
        // A fixed serialization ID is declared because HashMap is Serializable.
        private static final long serialVersionUID = 1L;
        {
            put("HomeScreen","HOME_SCREEN");
            put("AlbumFragment","ALBUM_SCREEN");
            put("ArtistFragment","ARTIST_SCREEN");
            put("AudioEqualizerFragment","EQUALIZER_HOME_SCREEN");
            put("PlaylistBrowseFragment","PLAYLIST_SCREEN");
            put("SdCardSongsFragment","FOLDER_SCREEN");
            put("TrackBrowserFragment","SONG_SCREEN");
            put("VideoFragment","VIDEO_SCREEN");
            put("AlbumDetaiList","ALBUM_DETAIL_SCREEN");
            put("ArtistDetaiList","ARTIST_DETAIL_SCREEN");
            put("DashBoardPlaybackActivity","KDESHBOARD_PLAYER_SCREEN");
            put("MediaPlaybackActivity","MEDIA_PLAYER_SCREEN");
            put("Settings","SETTINGS_SCREEN");
            put("SearchSongs","SEARCH_SCREEN");
            put("SongsListScreen","SONG_LIST_SCREEN");
            put("VideoPlayerActivity","VIDEO_PLAYER_SCREEN");
            // This key and VideoPlayerActivity share one value, so reverse lookup from identifier
            // to key is not unique.
            put("ideoList","VIDEO_PLAYER_SCREEN");
        }
    };
}
