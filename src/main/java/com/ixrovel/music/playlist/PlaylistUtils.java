/*
 * Holds the ids and title strings of the built-in playlists, and a numeric tag for kinds of ids.
 * The PlaylistType ids are negative, so they cannot match any positive stored playlist id.
 * fromValue scans every IdType, e.g. 2 gives Album, and throws IllegalArgumentException for any
 * value not listed, such as 4.
 */
package com.ixrovel.music.playlist;

import com.ixrovel.themelibrary.R;

public class PlaylistUtils {

    public enum PlaylistType {
        LastAdded(-1, R.string.recentlyadded),
        RecentlyPlayed(-2, R.string.playlist_recently_played),
        TopTracks(-3, R.string.playlist_top_tracks);

        public long id;
        public int titleResId;

        PlaylistType(long id, int titleResId) {
            this.id = id;
            this.titleResId = titleResId;
        }
    }

    public enum IdType {
        NA(0),
        Artist(1),
        Album(2),
        Playlist(3);

        public final int value;

        IdType(int value) {
            this.value = value;
        }

        public static IdType fromValue(int value) {
            for (IdType idType : values()) {
                if (idType.value == value)
                    return idType;
            }

            throw new IllegalArgumentException("Unrecognized id: " + value);
        }
    }

}
