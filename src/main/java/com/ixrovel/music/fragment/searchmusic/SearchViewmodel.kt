/*
 * Each search launches on Dispatchers.IO, queries MediaStore through querySongs, queryAlbums or
 * queryArtists, and posts its result with postValue because the work is off the main thread.
 * runCatching turns a failing query into a null cursor. searchSongs and searchAll also post the
 * song ids, collected by idsOf. Cursors are handed to observers open, and searchAll keeps them
 * inside its SearchItem rows.
 */
package com.ixrovel.music.fragment.searchmusic

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Searches the device's music by title, album or artist name. Each search runs off the main
 * thread and publishes its MediaStore cursor; searchAll publishes the three sections as one list.
 */
class SearchViewmodel(application: Application) : AndroidViewModel(application) {

    /**
     * Written by both searchSongs and searchAll, so it holds the ids from whichever of them posted
     * last.
     */
    private val songIds = MutableLiveData<ArrayList<Long>>()
    private val songsCursor = MutableLiveData<Cursor?>()
    private val albumsCursor = MutableLiveData<Cursor?>()
    private val artistsCursor = MutableLiveData<Cursor?>()
    private val allResults = MutableLiveData<ArrayList<SearchItem>?>()

    fun songIdsLiveData(): LiveData<ArrayList<Long>> = songIds
    fun songsCursorLiveData(): LiveData<Cursor?> = songsCursor
    fun albumsCursorLiveData(): LiveData<Cursor?> = albumsCursor
    fun artistsCursorLiveData(): LiveData<Cursor?> = artistsCursor
    fun allResultsLiveData(): LiveData<ArrayList<SearchItem>?> = allResults

    /**
     * Wraps the query for a contains match: "rock" becomes "%rock%". A null query gives "%%",
     * which matches every non-null value.
     */
    private fun like(query: String?) = "%" + (query ?: "") + "%"

    /**
     * Only rows with IS_MUSIC=1 whose title or artist matches are returned, sorted by title.
     * Columns are read by index elsewhere: 0 id, 1 title, 2 artist, 3 album id.
     */
    private fun querySongs(query: String?): Cursor? = getApplication<Application>().contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID),
        MediaStore.Audio.Media.IS_MUSIC + "=1 AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?)",
        arrayOf(like(query), like(query)), MediaStore.Audio.Media.TITLE)

    /**
     * Albums match on album name only. Columns by index: 0 id, 1 name, 2 number of songs.
     */
    private fun queryAlbums(query: String?): Cursor? = getApplication<Application>().contentResolver.query(
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS),
        MediaStore.Audio.Albums.ALBUM + " LIKE ?", arrayOf(like(query)), MediaStore.Audio.Albums.ALBUM)

    /**
     * Artists match on artist name only. Columns by index: 0 id, 1 name, 2 number of tracks.
     */
    private fun queryArtists(query: String?): Cursor? = getApplication<Application>().contentResolver.query(
        MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS),
        MediaStore.Audio.Artists.ARTIST + " LIKE ?", arrayOf(like(query)), MediaStore.Audio.Artists.ARTIST)

    /**
     * Reads column 0 of each row into a list. A null cursor gives an empty list.
     */
    private fun idsOf(cursor: Cursor?): ArrayList<Long> {
        val ids = ArrayList<Long>()
        if (cursor == null) return ids
        // Starting at -1 makes the first moveToNext land on row 0.
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) ids.add(cursor.getLong(0))
        // The cursor is put back before the first row, so observers and the loops in searchAll can
        // walk it again from the start.
        cursor.moveToPosition(-1)
        return ids
    }

    fun searchSongs(query: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the query throws, an empty id list and a null cursor are posted.
            val cursor = runCatching { querySongs(query) }.getOrNull()
            songIds.postValue(idsOf(cursor))
            songsCursor.postValue(cursor)
        }
    }

    fun searchAlbums(query: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            albumsCursor.postValue(runCatching { queryAlbums(query) }.getOrNull())
        }
    }

    fun searchArtists(query: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            artistsCursor.postValue(runCatching { queryArtists(query) }.getOrNull())
        }
    }

    /**
     * Lists the matching songs, albums and artists, each section under a header row.
     */
    fun searchAll(query: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val items = ArrayList<SearchItem>()
            val songs = runCatching { querySongs(query) }.getOrNull()
            songIds.postValue(idsOf(songs))
            // An empty or failed section adds no rows. An empty cursor is closed here because no
            // item keeps it.
            if (songs != null && songs.count > 0) {
                // Header rows carry the section's cursor but no title.
                items.add(SearchItem(MusicSearchFragment.CATEGORY_ALL_SONGS, true, null, cursor = songs))
                // idsOf left songs before the first row, so this loop visits every row and ends
                // past the last one.
                while (songs.moveToNext()) {
                    items.add(SearchItem(MusicSearchFragment.CATEGORY_ALL_SONGS, false, songs.getString(1), songs.getString(2),
                        songs.getLong(0), songs.getLong(3), cursor = songs))
                }
            } else songs?.close()
            val albums = runCatching { queryAlbums(query) }.getOrNull()
            if (albums != null && albums.count > 0) {
                items.add(SearchItem(MusicSearchFragment.CATEGORY_ALBUM_SONGS, true, null, cursor = albums))
                while (albums.moveToNext()) {
                    // The album's own id fills both id and albumId, and its song count goes into
                    // songCount.
                    items.add(SearchItem(MusicSearchFragment.CATEGORY_ALBUM_SONGS, false, albums.getString(1), null,
                        albums.getLong(0), albums.getLong(0), albums.getString(2), albums))
                }
            } else albums?.close()
            val artists = runCatching { queryArtists(query) }.getOrNull()
            if (artists != null && artists.count > 0) {
                items.add(SearchItem(MusicSearchFragment.CATEGORY_ARTIST_SONGS, true, null, cursor = artists))
                while (artists.moveToNext()) {
                    // Artist rows have no album id; their track count goes into songCount.
                    items.add(SearchItem(MusicSearchFragment.CATEGORY_ARTIST_SONGS, false, artists.getString(1), null,
                        artists.getLong(0), null, artists.getString(2), artists))
                }
            } else artists?.close()
            // For example, two songs, no albums and one artist give five items: header, two songs,
            // header, artist.
            allResults.postValue(items)
        }
    }
}
