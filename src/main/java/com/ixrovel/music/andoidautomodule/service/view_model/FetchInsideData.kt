/*
 * Resolves a MediaStore cursor for the given query type and turns each row into a MusicSongsList
 * passed to the callback. Playlist, genre-member and playlist-member types build a content URI,
 * with an optional encoded filter parameter, plus a sort order for a ContentResolver query.
 * Last-added, top-track and recent types get their cursor from loaders instead. The cursor is
 * closed in finally, whether mapping succeeds or fails.
 */
package com.ixrovel.music.andoidautomodule.service.view_model

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.playlisttrackloader.LastAddedLoader
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.themelibrary.dataclass.MusicSongsList

import query.QueryType

fun fetchInsideData(
    selection: String?,
    queryType: QueryType,
    filter: String?,
    id: Long,
    context: Context,
    projection: Array<String>,
    callback: (ArrayList<MusicSongsList>) -> Unit
) {
    var cursor: Cursor? = null
    try {
        // Starting value for the URI; any query type not matched below queries this Artists URI
        // with no sort order.
        var uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        var songSortOrder: String? = null
        // This is a separate if, not part of the chain below; PLAYLIST matches none of those
        // branches, so its URI and sort order survive.
        if (QueryType.PLAYLIST == queryType) {
            uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
            // Uri.encode escapes the filter so spaces or reserved characters can't break the query
            // parameter; a null or empty filter adds nothing.
            if (!TextUtils.isEmpty(filter)) uri =
                uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
            songSortOrder = MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER
        }
        if (QueryType.GENERE_DATA == queryType) {
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", id)
            if (!TextUtils.isEmpty(filter)) uri =
                uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
            songSortOrder = "title ASC"
        } else if (QueryType.PLAYLIST_DATA == queryType) {
            uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id)
            if (!TextUtils.isEmpty(filter)) uri =
                uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()
            songSortOrder = MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER
        } else if (QueryType.LAST_ADDED == queryType) {
            cursor = LastAddedLoader.getLastAdded(context)
        } else if (QueryType.TOP_TRACK == queryType) {
            cursor = TopTracksLoader(
                context, TopTracksLoader.QueryType.TopTracks
            ).loadCursor()
        } else if (QueryType.RECENT_ADD == queryType) {
            cursor = TopTracksLoader(
                context, TopTracksLoader.QueryType.RecentSongs
            )
                .loadCursor()
        }
        // A failed query is swallowed and cursor stays null, so the callback then gets an empty
        // list.
        try {
            // Loader-backed types already provide their own cursor
            if (QueryType.TOP_TRACK != queryType && QueryType.RECENT_ADD != queryType && QueryType.LAST_ADDED != queryType) {
                cursor = context.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    null,
                    songSortOrder
                )
            }
        } catch (ignored: Exception) {
        }
        val list = arrayListOf<MusicSongsList>()
        // An empty cursor fails moveToFirst, so no rows are mapped but the callback still runs
        // with an empty list.
        if (cursor != null && cursor.moveToFirst() && cursor.count > 0) {
            do {
                // Columns are read by MediaStore.Audio.Media names, so the projection or loader
                // cursor must include all eight; getColumnIndex gives -1 for a missing one and the
                // read then throws.
                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                val artist =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                val album =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
                val title =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                val data =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                val album_id =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                val artistID =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID))
                val duration =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                // Album art URI is the album id appended to MusicUtils.albumArtUri, e.g. album 42
                // gives that base followed by "/42".
                val uriNew = ContentUris.withAppendedId(
                    MusicUtils.albumArtUri, album_id
                )
                list.add(
                    MusicSongsList(
                        id, artist, album, title, data, album_id, artistID,
                        uriNew, duration.toInt()
                    )
                )
            } while (cursor.moveToNext())
        }
        // Reached only when nothing above threw; an exception goes to the empty catch, so the
        // callback is then never invoked.
        callback(list)
    } catch (ignored: Exception) {
    } finally {
        cursor?.close()
    }
}
