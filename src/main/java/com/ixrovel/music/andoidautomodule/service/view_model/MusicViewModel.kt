/*
 * Loads the device's audio library from MediaStore on background coroutines and publishes the
 * results into LiveData lists for songs, albums, artists, genres, folders and playlists. Songs and
 * albums are queried and shaped here, while the artist, genre, folder, playlist, inside-data and
 * refresh work goes to same-package top-level functions that receive this ViewModel. Each fetch
 * and refresh method launches its own coroutine on Dispatchers.IO and returns at once. Results
 * arrive through postValue, and a caught exception is only printed, so the LiveData keeps its
 * previous list. The two count helpers at the end run synchronously on the caller's thread.
 */
package com.ixrovel.music.andoidautomodule.service.view_model

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.dataclass.AlbumModel
import com.ixrovel.themelibrary.dataclass.MusicSongsList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.ixrovel.utils.ConstantStrings
import query.QueryType

class MusicViewModel : ViewModel() {
    /**
     * Each LiveData holds an ArrayList<Any> that a fetch replaces as a whole, so observers must
     * cast the elements to the model they expect.
     */
    val songs = MutableLiveData<ArrayList<Any>>()
    val artists = MutableLiveData<ArrayList<Any>>()
    val albums = MutableLiveData<ArrayList<Any>>()
    val folders = MutableLiveData<ArrayList<Any>>()
    val playlists = MutableLiveData<ArrayList<Any>>()
    val genres = MutableLiveData<ArrayList<Any>>()
    val genreTracksData = MutableLiveData<ArrayList<Any>>()
    val insideData = MutableLiveData<Any>()

    /**
     * Holds the sort clause from the latest fetchAllSongsData call, even when that call's query
     * later fails.
     */
    var sortOrder: String? = null

    fun fetchAllSongsData(context: Context?, sortOrder: String?, filter: String?) {
        // Runs on the IO dispatcher in a new scope, so callers get no result here and must observe
        // songs.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                this@MusicViewModel.sortOrder = sortOrder

                // With a null context nothing is queried or posted, and songs keeps its old value.
                if (context != null) {
                    // Read the minimum duration and file size limit from preferences
                    val fetchDurationValue = AppThemePrefrences.getIntWithDefault(
                        context,
                        "FETCH_MUSIC_DURATION",
                        2 // Default value
                    )
                    // Maps the stored preference to a minimum length in seconds, and unknown
                    // values fall back to 1 second; for example, a stored 3 gives 90 s, which
                    // becomes 90000 ms below.
                    val duration = when (fetchDurationValue) {
                        1 -> 30  // 30 seconds
                        2 -> 60  // 1 minutes
                        3 -> 90  // 1.5 minutes
                        4 -> 120  // 2 minutes
                        else -> 1
                    }

                    // The preference is in kilobytes and is turned into bytes; for example, 500
                    // becomes 512000.
                    val fileSizeLimit =
                        AppThemePrefrences.getInt(context, "MUSIC_SKIP_FILE_KB") * 1024
                    // first is the minimum duration in milliseconds, matching MediaStore's
                    // DURATION unit, and second is the minimum size in bytes.
                    val savedData = Pair(duration.toLong() * 1000, fileSizeLimit)

                    // Query music library
                    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                    // A non-empty filter is URL-encoded and added as a "filter" query parameter,
                    // while a null or empty filter leaves the plain audio URI.
                    val finalUri = if (!TextUtils.isEmpty(filter)) {
                        uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter))
                            .build()
                    } else {
                        uri
                    }

                    // Exclude audio not longer than the minimum duration or not larger than the size limit
                    val selection = "${MediaStore.Audio.AudioColumns.DURATION} > ${savedData.first} AND ${MediaStore.Audio.Media.SIZE} > ${savedData.second}"

                    // Both limits are written straight into the selection with no arguments, and
                    // sortOrder is passed as the SQL ORDER BY, where null leaves the provider's
                    // default order.
                    val cursor = context.contentResolver.query(
                        finalUri,
                        ConstantStrings.songProjection,
                        selection,
                        null,
                        sortOrder
                    )
                    val tempList = ArrayList<MusicSongsList>()

                    cursor?.use {
                    // An empty result makes moveToFirst false, so an empty list is still posted
                    // below.
                    if (cursor != null && cursor.moveToFirst() && cursor.count > 0) {
                        do {
                            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                            var artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST))
                            var albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
                            var name: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
                            // Rows with no file path are skipped; inside a do-while, continue
                            // jumps to the moveToNext condition, so the loop still advances.
                            val fileData = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)) ?: continue
                            val albumID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                            val artistID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID))
                            val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))

                            if (artist == null) {
                                artist = "unknown"
                            }
                            if (albumName == null) {
                                albumName = "unknown"
                            }
                            if (name == null) {
                                name = "unknown"
                            }

                            // The artwork URI is MusicUtils.albumArtUri with the album id appended
                            // as its last path segment.
                            val albumArt = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumID)
                            val song = MusicSongsList(
                                id, artist, albumName, name, fileData, albumID, artistID, albumArt,
                                duration.toInt()
                            )

                            // Two rows are duplicates when the titles match ignoring case and the
                            // artists match exactly, so "Song"/"A" after "SONG"/"A" is dropped,
                            // but "Song"/"a" is kept.
                            val isDuplicate = tempList.any {
                                it.title.equals(song.title, ignoreCase = true) && it.artist == song.artist
                            }

                            // The first row in sort order wins a duplicate pair, and paths
                            // starting with "." are left out.
                            if (!isDuplicate && !fileData.startsWith(".")) {
                                tempList.add(song)
                            }
                        } while (cursor.moveToNext())
                    }
                    }

                    // Post the result to the LiveData
                    songs.postValue(ArrayList<Any>(tempList))
                }
            } catch (e: Exception) {
                // Any query or column error ends here without posting, so songs is not updated.
                e.printStackTrace()
            }
        }
    }


    /**
     * Artist loading is delegated with this ViewModel passed along; sortMode defaults to 0, while
     * the genre and album fetches default to 2.
     */
    fun fetchAllArtistData(context: Context?, filter: String?, sortMode: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllArtistDataCoroutine(context, sortMode, this@MusicViewModel, filter)
        }
    }

    fun fetchAllGenreData(context: Context?, filter: String?, sortMode: Int = 2) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchAllGenreDataCoroutine(filter, context, this@MusicViewModel, sortMode)
        }
    }

    fun fetchAllAlbumData(context: Context?, filter: String?, sortMode: Int = 2) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Only these five columns are requested, and only _ID, ALBUM, ARTIST and
                // NUMBER_OF_SONGS are read below.
                val selectionProjection = arrayOf(
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS
                )

                var uri: Uri? = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
                if (!TextUtils.isEmpty(filter)) {
                    // The filter is added the same way as for songs.
                    uri = uri?.buildUpon()?.appendQueryParameter("filter", Uri.encode(filter))
                        ?.build()
                }

                val cur = uri?.let {
                    // A null context yields a null cursor, so an empty list is sorted and posted
                    // rather than skipping the post as the songs fetch does.
                    context?.contentResolver?.query(
                        it,
                        selectionProjection,
                        null,
                        null,
                        MediaStore.Audio.Albums.ALBUM_KEY
                    )
                }

                val tempList = ArrayList<AlbumModel>()

                // Collect album data
                cur?.use {
                if (cur != null && cur.moveToFirst() && cur.count > 0) {
                    do {
                        // getColumnIndexOrThrow raises an exception for a missing column, which
                        // the outer catch turns into no post.
                        val albumID = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
                        var albumName: String? = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))
                        var artist: String? = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST))
                        val noOfSongs = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS))

                        // Handle null values
                        if (artist == null) artist = "unknown"
                        if (albumName == null) albumName = "unknown"

                        tempList.add(AlbumModel(albumID, albumName, artist, noOfSongs))
                    } while (cur.moveToNext())
                    cur.close()
                }
                }

                // Keys are lowercased before normalizing, so "<UNKNOWN>" and blank names both sort
                // as "unknown". The sorts are stable, so equal keys keep the ALBUM_KEY order from
                // the query, and any mode outside 0 to 3 keeps that order as is.
                val sortedList = when (sortMode) {
                    0 -> tempList.sortedBy { it.name?.lowercase().normalizeOrUnknown() } // Album A-Z
                    1 -> tempList.sortedByDescending { it.name?.lowercase().normalizeOrUnknown() } // Z-A
                    2 -> tempList.sortedBy { it.artist?.lowercase().normalizeOrUnknown() } // Artist A-Z
                    3 -> tempList.sortedByDescending { it.artist?.lowercase().normalizeOrUnknown() } // Z-A
                    else -> tempList // No sorting, keep original order
                }

                // Post the sorted list to LiveData
                albums.postValue(ArrayList<Any>(sortedList))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Null, blank and "<unknown>" values become "unknown"
    private fun String?.normalizeOrUnknown(): String {
        // The trim predicate removes every character up to and including space, so a name made
        // only of tabs or control characters also counts as blank.
        return if (this == null || this.trim { it <= ' ' }.isEmpty() || this == "<unknown>") "unknown" else this
    }

    fun fetchAllFolderData(context: Context?, filter: String?, sortMode: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Folder loading is delegated, and here sortMode has no default.
            fetchAllFolderDataCoroutine(filter, context, sortMode, this@MusicViewModel)
        }
    }

    fun fetchAllplaylistData(context: Context?, isLimitedRequired: Boolean, filter: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // isLimitedRequired and filter are passed through unchanged to the playlist loader.
            fetchAllplaylistDataCoroutine(context, isLimitedRequired, filter, this@MusicViewModel)
        }
    }

    fun fetchInsideData(
        context: Context,
        selection: String?,
        args: Array<String>?,
        type: QueryType,
        childType: String?,
        id: Long,
        onFetch: (ArrayList<MusicSongsList>) -> Unit
    ) {
        // Runs on the IO dispatcher, and the result goes to onFetch rather than to a LiveData.
        // Genre songs are also posted to genreTracksData.
        GlobalScope.launch(Dispatchers.IO) {
            // A null args is replaced with ConstantStrings.songProjection before the delegate
            // runs.
            com.ixrovel.music.andoidautomodule.service.view_model.fetchInsideData(selection, type, childType, id, context, args ?: ConstantStrings.songProjection) { list ->
                if (type == QueryType.GENERE_DATA) genreTracksData.postValue(ArrayList<Any>(list))
                // For genre queries, onFetch runs after genreTracksData has been posted the same
                // list.
                onFetch(list)
            }
        }
    }

    fun refreshAllData(context: Context?, filter: String?, sortBy: String?, sortMode: Int? = null) {
        // Without a context, no coroutine is started.
        if (context == null) return
        CoroutineScope(Dispatchers.IO).launch {
            // A null filter is passed on as an empty string.
            com.ixrovel.music.andoidautomodule.service.view_model.refreshAllData(sortBy, this@MusicViewModel, context, filter ?: "", sortMode)
        }
    }

    /**
     * Returns the number of member rows in the given genre; a null cursor or any exception gives
     * 0.
     */
    internal fun queryGenreMemberCount(context: ContentResolver, genreId: Long): Int {
        return try {
            val uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId)
            // The parameter named context is a ContentResolver, and only _ID is requested because
            // only the row count is used.
            val cursor = context.query(
                uri,
                arrayOf(MediaStore.Audio.Media._ID),
                null,
                null,
                null
            )
            val count = cursor?.count ?: 0
            cursor?.close()
            count
        } catch (_: Exception) {
            0
        }
    }

    /**
     * Unlike the genre count, there is no try here, so a query exception reaches the caller.
     */
    fun countAlbumsByArtist(context: ContentResolver, artistId: Long): Int {
        val cursor = context.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Albums._ID),
            MediaStore.Audio.Albums.ARTIST_ID + "=?",
            arrayOf(artistId.toString()),
            null
        )
        // use closes the cursor after reading the count, and a null cursor gives 0.
        return cursor?.use { it.count } ?: 0
    }
}
