/*
 * Gathers shared MediaStore projections, column-name strings and colors in a singleton object that
 * also implements MusicUtils.Defs. The @JvmField members are exposed to Java as plain static
 * fields.
 */
package com.ixrovel.utils

import android.graphics.Color
import android.provider.BaseColumns
import android.provider.MediaStore
import com.ixrovel.music.MusicUtils

object ConstantStrings : MusicUtils.Defs {
    private var VOLUME_KEY = "volume"

    private var NAME_KEY = "name"
    private var FAMILY_NAME_KEY = "family_name"
    private var GENDER_KEY = "gender"
    private var PICTURE_KEY = "picture"
    private var LINK_KEY = "link"
    private var LOCALE_KEY = "locale"
    private val TRACKS_LOADER_ID = 15
    private val ALBUMS_LOADER_ID = 16
    private val ARTISTS_LOADER_ID = 17
    private val PLAYLISTS_LOADER_ID = 18
    private val NONE_ID = -1L
    private val INVALID_ID = -2L
    private val UNKNOWN_ID = -3L
    private var ALL_PLAYLIST_NAME = "all"
    private var RECENTLY_ADDED_NAME = "recentlyadded"
    private var PODCASTS_NAME = "podcasts"
    private var NOW_PLAYING_NAME = "nowplaying"


    /**
     * Pairs the _ID column with a "name" column.
     */
    private var sIdNameColumns = arrayOf(
        BaseColumns._ID, "name"
    )

    /**
     * Index-based cursor reads follow this order: _ID is column 0, TITLE is 1 and DURATION is 7.
     */
    @JvmField
    var songProjection = arrayOf(
        BaseColumns._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.DURATION
    )

    /**
     * The columns of the album and artist track lists: songProjection plus the file size, date
     * added and track number.
     */
    @JvmField
    var trackColumns = arrayOf(
        BaseColumns._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DATE_ADDED,
        MediaStore.Audio.Media.TRACK
    )

    /**
     * Adds the playlist member columns PLAY_ORDER and AUDIO_ID plus IS_MUSIC, and leaves out
     * ALBUM_ID, so it matches a playlist-members query rather than a plain media query.
     */
    private var playlistProjection = arrayOf(
        BaseColumns._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Playlists.Members.PLAY_ORDER,
        MediaStore.Audio.Playlists.Members.AUDIO_ID,
        MediaStore.Audio.Media.IS_MUSIC
    )

    /**
     * Raw column names, kept as mutable vars, so any code can reassign them for every caller.
     */
    @JvmField
    var albumIdColumn="album_id"
    @JvmField
    var artistIdColumn="artist_id"
    @JvmField
    var artistNameColumn="artist_name"
    /**
     * Holds the same string as artistNameColumn.
     */
    @JvmField
    var artistNameColumnAlt="artist_name"
    @JvmField
    var albumArtColumn ="album_art"


    @JvmField
    val grayColor = Color.GRAY
    @JvmField
    val darkGrayColor = Color.DKGRAY
}
