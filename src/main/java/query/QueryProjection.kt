/*
 * Holds column lists for MediaStore queries as companion fields. The public ones are @JvmField
 * vars, so Java code reads them as static fields, and any caller can reassign them or change their
 * elements for every other user. The loader's playlist member query reads
 * playlistMemberProjection; the two image arrays are private to this companion.
 */
package query

import android.provider.MediaStore

class QueryProjection
{
    companion object
    {

        // Playlist id, then name; nameIdProjection holds the same two columns in reverse order, so
        // column indexes 0 and 1 swap between them.
        @JvmField
        var idNameProjection = arrayOf(
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.PlaylistsColumns.NAME
        )

        @JvmField
        var nameIdProjection = arrayOf(
                MediaStore.Audio.PlaylistsColumns.NAME,
                MediaStore.Audio.Playlists._ID
        )

        // Eight track columns: id, title, file path, album, album id, artist, artist id and
        // duration.
        @JvmField
        var trackProjection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.DURATION
        )

        // Has trackProjection's eight columns in the same order, so their indexes match, plus date
        // modified, size and title key at indexes 8 to 10.
        @JvmField
        var extendedTrackProjection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.TITLE_KEY
        )

        // Artist id and name, with the artist's album count and track count.
        @JvmField
        var artistProjection = arrayOf(
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        )

        // Begins with the member row's own _ID, which is separate from AUDIO_ID, the id of the
        // track; PLAY_ORDER gives the position inside the playlist.
        @JvmField
        var playlistMemberProjection = arrayOf(
                MediaStore.Audio.Playlists.Members._ID,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ARTIST_ID,
                MediaStore.Audio.Playlists.Members.DURATION,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.IS_MUSIC,
                MediaStore.Audio.Playlists.Members.ALBUM_ID
        )

        private val imageProjection = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.ORIENTATION
        )

        // Keeps the ORIENTATION column name but fills it with the constant 0 through an SQL alias,
        // and omits DATA, so code that reads by column name still finds orientation.
        private val imageProjectionNoOrientation = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                "0 AS " + MediaStore.Images.ImageColumns.ORIENTATION
        )
    }
}
