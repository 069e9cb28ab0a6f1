/*
 * Builds two capped lists of most-played media from outside sources: audio rows from the music
 * player's top-tracks cursor, and video history entries converted with toPlaylistEntity. Both
 * loaders keep the order their source gives and stop at LIMIT items. Both swallow any failure and
 * return whatever was collected, which may be empty.
 */
package com.ixrovel.smartplaylist.data

import android.content.Context
import android.provider.MediaStore
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.smartplaylist.playback.toPlaylistEntity
import com.velvodor.fenster.model.VideoHistoryDbUtility

/** The home screen's most played media: the music player's top tracks and the video history. */
object MostPlayedLoader {

    /**
     * Upper bound on the number of items each loader returns.
     */
    private const val LIMIT = 50

    @JvmStatic
    fun loadMostPlayedMusic(context: Context): List<SmartPlaylistItemEntity> {
        val result = ArrayList<SmartPlaylistItemEntity>()
        runCatching {
            TopTracksLoader.getTopTracksCursor(context)?.use { c ->
                val id = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val title = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)
                val data = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
                val albumId = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)
                val artist = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
                val duration = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
                // Rows with a null path are skipped and do not count toward the 50-item cap.
                while (c.moveToNext() && result.size < LIMIT) {
                    val path = c.getString(data) ?: continue
                    result.add(
                        SmartPlaylistItemEntity(
                            mediaType = MediaType.AUDIO.name,
                            filePath = path,
                            mediaId = c.getLong(id),
                            title = c.getString(title),
                            subtitle = c.getString(artist),
                            durationMs = c.getLong(duration),
                            format = MediaFormats.of(path),
                            albumId = c.getLong(albumId),
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * A null history or an exception gives an empty list. take runs before map, so at most 50
     * entries are converted.
     */
    @JvmStatic
    fun loadMostPlayedVideos(context: Context): List<SmartPlaylistItemEntity> =
        runCatching { VideoHistoryDbUtility.getVideoHistoryFromDB().orEmpty() }.getOrDefault(emptyList())
            .take(LIMIT)
            .map { it.toPlaylistEntity() }
}
