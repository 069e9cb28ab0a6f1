/*
 * Reads video and audio rows from the device's MediaStore, turns each into a
 * SmartPlaylistItemEntity, and derives folder listings from those lists. Every public call runs a
 * fresh content-resolver query through query, so nothing is cached and each call sees the media as
 * it is now. folders and inFolder take the list that byType returns and filter it in memory by
 * each file's parent directory. A failing query is caught, so callers get an empty or partial list
 * instead of an exception.
 */
package com.ixrovel.smartplaylist.data

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Device media read from MediaStore as playlist items, newest first. */
object MediaLibrary {

    @JvmStatic
    fun videos(context: Context): List<SmartPlaylistItemEntity> =
        query(context, MediaType.VIDEO, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

    @JvmStatic
    fun audio(context: Context): List<SmartPlaylistItemEntity> =
        query(context, MediaType.AUDIO, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)

    /**
     * Videos come first, then audio. Each half keeps its own newest-first order, so the combined
     * list is not sorted as a whole, and the call runs two separate queries.
     */
    @JvmStatic
    fun all(context: Context): List<SmartPlaylistItemEntity> = videos(context) + audio(context)

    /**
     * Groups items by parent directory path and drops the group for paths that have no parent. It
     * then builds one MediaFolder per directory, with its item count and the directory's
     * lastModified time. For /m/a.mp3 and /m/b.mp3 the result holds one folder with path /m, name
     * m and count 2. Sorting uses lowercased names, so the order ignores case.
     */
    @JvmStatic
    fun folders(context: Context, type: MediaType): List<MediaFolder> =
        byType(context, type)
            .groupBy { File(it.filePath).parent.orEmpty() }
            .filterKeys { it.isNotEmpty() }
            .map { (path, items) -> MediaFolder(path, File(path).name, items.size, File(path).lastModified()) }
            .sortedBy { it.name.lowercase() }

    /**
     * The parent path is compared as an exact string, so folderPath must be given in the form
     * folders returns. For example, /m/ with a trailing slash matches nothing for /m/a.mp3.
     */
    @JvmStatic
    fun inFolder(context: Context, type: MediaType, folderPath: String): List<SmartPlaylistItemEntity> =
        byType(context, type).filter { File(it.filePath).parent == folderPath }

    /**
     * Any type other than VIDEO reads audio.
     */
    private fun byType(context: Context, type: MediaType) =
        if (type == MediaType.VIDEO) videos(context) else audio(context)

    private fun query(context: Context, type: MediaType, uri: Uri): List<SmartPlaylistItemEntity> {
        val isVideo = type == MediaType.VIDEO
        // The column order in both projections is the order the cursor reads by index below: 0 id,
        // 1 file path, 2 name or title, 3 duration, 4 size, and 5 resolution for video or artist
        // for audio. Index 6, the album id, exists only for audio.
        val projection = if (isVideo) arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.RESOLUTION,
        ) else arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
        )
        // Audio rows whose IS_MUSIC flag is zero are excluded. Video has no filter.
        val selection = if (isVideo) null else MediaStore.Audio.Media.IS_MUSIC + " != 0"
        val result = ArrayList<SmartPlaylistItemEntity>()
        // Any exception from the query or from reading the cursor is swallowed here, such as one
        // from a missing storage permission. Rows already added stay in result.
        runCatching {
            context.contentResolver.query(uri, projection, selection, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { c ->
                while (c.moveToNext()) {
                    // Rows without a file path are skipped, because the path fills filePath,
                    // drives MediaFormats.of and supplies the fallback title.
                    val path = c.getString(1) ?: continue
                    result.add(
                        SmartPlaylistItemEntity(
                            mediaType = type.name,
                            filePath = path,
                            mediaId = c.getLong(0),
                            title = c.getString(2) ?: File(path).name,
                            subtitle = if (isVideo) null else c.getString(5),
                            durationMs = c.getLong(3),
                            sizeBytes = c.getLong(4),
                            format = MediaFormats.of(path),
                            albumId = if (isVideo) 0L else c.getLong(6),
                            resolution = if (isVideo) c.getString(5) else null,
                        )
                    )
                }
            }
        }
        return result
    }
}
