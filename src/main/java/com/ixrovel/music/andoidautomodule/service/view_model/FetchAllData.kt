/*
 * Each function returns at once on a null context, builds its list from MediaStore or a loader,
 * filters and sorts it, and posts a new ArrayList<Any> to the matching LiveData on the model.
 * Artists and genres are filtered by MediaStore through the filter query parameter, while folders
 * and playlists are filtered in memory. Any exception is printed and nothing is posted, so the
 * LiveData keeps its previous value. postValue lets these run off the main thread.
 */
package com.ixrovel.music.andoidautomodule.service.view_model

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.ixrovel.music.folder.AudioFolderLoader
import com.ixrovel.music.playlist.PlaylistLoader
import com.ixrovel.themelibrary.dataclass.ArtistModel
import com.ixrovel.themelibrary.dataclass.GenreModel
import query.QuerySelection

/*
 * The library lists of the Android Auto browser: artists, genres, folders and playlists, each
 * posted to its LiveData in MusicViewModel. A filter narrows the MediaStore query the same way
 * the songs and albums queries do; sort modes 1 and 3 sort descending, the others ascending.
 */

private fun Uri.withFilter(filter: String?): Uri =
    if (TextUtils.isEmpty(filter)) this else buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build()

/**
 * Names are lowercased, so "beta" and "Alpha" sort as Alpha, beta; a null name sorts as the empty
 * string, first when ascending and last for modes 1 and 3. Equal names keep their incoming order.
 */
private fun <T> List<T>.sortedByName(sortMode: Int, name: (T) -> String?): List<T> =
    if (sortMode == 1 || sortMode == 3) sortedByDescending { name(it)?.lowercase() ?: "" }
    else sortedBy { name(it)?.lowercase() ?: "" }

fun fetchAllArtistDataCoroutine(context: Context?, sortMode: Int, model: MusicViewModel, filter: String?) {
    context ?: return
    try {
        val list = ArrayList<ArtistModel>()
        // Rows arrive in ARTIST_KEY order but are re-sorted by name below; the column indices 0 to
        // 3 follow the projection order.
        context.contentResolver.query(
            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI.withFilter(filter),
            arrayOf(
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
            ),
            null, null, MediaStore.Audio.Artists.ARTIST_KEY
        )?.use { c ->
            while (c.moveToNext()) {
                // A null artist name becomes "unknown" and is sorted under that text.
                list.add(ArtistModel(c.getLong(0), c.getString(1) ?: "unknown", c.getInt(2), c.getInt(3)))
            }
        }
        model.artists.postValue(ArrayList<Any>(list.sortedByName(sortMode) { it.name }))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun fetchAllGenreDataCoroutine(filter: String?, context: Context?, model: MusicViewModel, sortMode: Int) {
    context ?: return
    try {
        val list = ArrayList<GenreModel>()
        context.contentResolver.query(
            MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI.withFilter(filter),
            arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME),
            QuerySelection.nonZeroIdSelection, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                // One extra query is made per genre row, so N genres cost N+1 queries.
                val count = model.queryGenreMemberCount(context.contentResolver, id)
                // Genres without songs are left out of the list.
                if (count > 0) list.add(GenreModel(id, c.getString(1) ?: "unknown", count))
            }
        }
        model.genres.postValue(ArrayList<Any>(list.sortedByName(sortMode) { it.name }))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun fetchAllFolderDataCoroutine(filter: String?, context: Context?, sortMode: Int, model: MusicViewModel) {
    context ?: return
    try {
        // The filter is a case-insensitive substring match on the folder name; filter!! only runs
        // after isEmpty returned false, so it is not null there.
        val folders = AudioFolderLoader(context).loadInBackground()
            .filter { TextUtils.isEmpty(filter) || it.fileName.contains(filter!!, ignoreCase = true) }
        model.folders.postValue(ArrayList<Any>(folders.sortedByName(sortMode) { it.fileName }))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * No sort mode is taken, so playlists keep the order PlaylistLoader returns.
 */
fun fetchAllplaylistDataCoroutine(context: Context?, isLimitedRequired: Boolean, filter: String?, model: MusicViewModel) {
    context ?: return
    try {
        // isLimitedRequired asks for the built-in playlists ahead of the saved ones.
        val playlists = PlaylistLoader.getPlaylists(context, isLimitedRequired)?.filterNotNull()
            ?.filter { TextUtils.isEmpty(filter) || it.name?.contains(filter!!, ignoreCase = true) == true }
            ?: emptyList()
        model.playlists.postValue(ArrayList<Any>(playlists))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
