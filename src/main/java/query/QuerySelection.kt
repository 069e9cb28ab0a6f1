/*
 * Holds reusable SQL selection and sort-order fragments for MediaStore audio queries as static
 * fields that Java can see; the loader reads titleSortOrder and nameSortOrder.
 */
package query

import android.net.Uri
import android.provider.MediaStore

class QuerySelection
{
    companion object {
        // view the PlaylistColumns/AudioColumns/MediaColumns Android documents for columns names and view types
        @JvmField
        var audioContentUri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        @JvmField
        var nonEmptyNameSelection = MediaStore.Audio.PlaylistsColumns.NAME + " != ''"

        /**
         * Keeps genres mapped to at least one item in the audio_meta table whose is_music is
         * non-zero, using nested subqueries on the raw table names.
         */
        @JvmField
        var genreWithMusicSelection = (" " + MediaStore.Audio.Genres._ID + " in (select " + MediaStore.Audio.Genres.Members.GENRE_ID + " from "
                + "audio" + "_genres_map" + " where " + MediaStore.Audio.Genres.Members.AUDIO_ID
                + " in (select " + MediaStore.Audio.Media._ID + " from " + "audio" + "_meta"
                + " where " + MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0))")

        @JvmField
        var nonZeroIdSelection = MediaStore.Audio.Genres._ID + " !=0"

        /**
         * Requires a non-empty title and a duration above 1000.
         */
        @JvmField
        var minDurationSelection = MediaStore.MediaColumns.TITLE + " != '' AND " + MediaStore.Audio.AudioColumns.DURATION + " > " + (1000)

        // sorting
        @JvmField
        var titleSortOrder = MediaStore.Audio.Media.TITLE + " ASC"
        /**
         * Ascending order by name, ignoring case.
         */
        @JvmField
        var nameSortOrder = MediaStore.Audio.Playlists.NAME + " COLLATE NOCASE ASC"
        @JvmField
        var titleKeySortOrder = MediaStore.Audio.Playlists.Members.TITLE_KEY + " COLLATE NOCASE ASC"
    }
}
