/*
 * Builds folder lists and folder contents for the mediaType codes 0 image, 1 video, 2 audio, 3
 * document and 4 (images and videos together), mostly from MediaStore with a direct disk listing
 * as a supplement. loadFolders groups MediaStore rows into MediaFolder entries with counts and a
 * thumbnail. loadFolderItems takes one of those folders, turns it into candidate relative or
 * absolute paths, queries the matching rows, then adds files on disk whose names the query did not
 * return. Nothing is cached: every call queries again. Query and disk failures are logged, and the
 * rows gathered up to that point are returned.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FolderRepository {

    /**
     * Puts the folder's own absolutePath first, then each relative candidate under the storage
     * root. Example: with root /storage/emulated/0 and relativePath "Pictures/Foo/", both
     * "Pictures/Foo/" and "Pictures/Foo" become /storage/emulated/0/Pictures/Foo, and distinct
     * keeps one copy.
     */
    private fun absolutePaths(folder: MediaFolder): List<String> {
        return buildList {
            val storage = Environment.getExternalStorageDirectory().absolutePath
            if (folder.absolutePath.isNotEmpty()) add(folder.absolutePath)
            relativeCandidates(folder).forEach { rel -> add("$storage/${rel.trim('/')}") }
        }.distinct()
    }

    /**
     * Leaf is the last path segment; a single-segment path has no '/', so substringAfterLast gives
     * "" and the folder name is used instead. Example: "DCIM/Camera/" gives "DCIM/Camera/",
     * "DCIM/Camera", "Pictures/Camera/", "Pictures/Camera" and so on; the repeated DCIM pair is
     * removed by distinct. Each path is listed with and without a trailing slash so an
     * exact-equality selection matches either stored form.
     */
    private fun relativeCandidates(folder: MediaFolder): List<String> {
        val normalized = folder.relativePath.trim('/')
        val leaf = normalized.substringAfterLast('/', "").ifEmpty { folder.name }
        return buildList {
            if (normalized.isNotEmpty()) {
                add("$normalized/")
                add(normalized)
            }
            if (leaf.isNotEmpty()) {
                val mediaRoots = listOf(
                    "Pictures",
                    "Movies",
                    "DCIM",
                    "Documents",
                    "Download",
                )
                mediaRoots.forEach { root ->
                    add("$root/$leaf/")
                    add("$root/$leaf")
                }
            }
        }.distinct()
    }

    /**
     * Codes 0–2 select their own collection; 3, 4 and any other code fall through to the generic
     * Files collection. From Q on, the primary external volume is named explicitly.
     */
    private fun getContentUri(mediaType: Int): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return when (mediaType) {
                0 -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                1 -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                2 -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                else -> MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }
        }
        return when (mediaType) {
            0 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            1 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
    }

    /**
     * DATA supplies the file path used for grouping and for filtering by parent; RELATIVE_PATH is
     * added per call only on Q and later.
     */
    private val PROJECTION_BASE = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
    )

    private fun loadSingleTypeFolders(context: Context, mediaType: Int): List<MediaFolder> {
        val uri = getContentUri(mediaType)
        val projection = buildList {
            addAll(PROJECTION_BASE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) add(MediaStore.MediaColumns.RELATIVE_PATH)
        }.toTypedArray()
        // Newest rows come first, so the first row seen for a bucket, which supplies the
        // thumbnail, is its most recently modified file.
        val sort = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        // Only code 3 is filtered here, by document media type, by application/ or text/ MIME
        // types, or by file extension; for the other codes every row of the chosen collection
        // counts.
        val selection = if (mediaType == 3) {
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT} OR " +
                "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE 'application/%' OR " +
                "${MediaStore.Files.FileColumns.MIME_TYPE} LIKE 'text/%' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.pdf' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.doc' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.docx' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.txt' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.xls' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.xlsx' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.ppt' OR " +
                "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE '%.pptx'"
        } else {
            null
        }

        // Keyed by bucket id, or by relative path when the id column is missing, and
        // insertion-ordered until the final sort.
        val folders = linkedMapOf<String, MediaFolder>()
        try {
            context.contentResolver.query(uri, projection, selection, null, sort)?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val bucketIdCol = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                val bucketNameCol = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                val dataCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val relativePathCol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                } else {
                    -1
                }

                while (cursor.moveToNext()) {
                    // Rows without a DATA path or without a parent directory are skipped.
                    val data = if (dataCol >= 0) cursor.getString(dataCol) else null
                    if (data == null) continue
                    val absPath = File(data).parent ?: continue
                    // Falls back to a path derived from the absolute directory; rows outside the
                    // storage root, or directly in it, yield null and are skipped.
                    val relativePath = (relativePathCol.takeIf { it >= 0 }?.let { cursor.getString(it) })
                        ?: storageRelativePath(absPath)
                        ?: continue

                    val bucketName: String = (bucketNameCol.takeIf { it >= 0 }?.let { cursor.getString(it) })
                        ?: File(absPath).name
                    val bucketId = bucketIdCol.takeIf { it >= 0 }?.let { cursor.getString(it) }
                    // Two directories with the same relative path but no bucket id merge into one
                    // entry.
                    val key = bucketId ?: relativePath

                    val existing = folders[key]
                    // The first row for a key fixes name, paths and thumbnail; later rows only
                    // raise the count.
                    if (existing == null) {
                        val thumbId = cursor.getLong(idCol)
                        val thumbUri = ContentUris.withAppendedId(uri, thumbId)
                        folders[key] = MediaFolder(
                            name = bucketName,
                            relativePath = withTrailingSlash(relativePath),
                            absolutePath = absPath,
                            itemCount = 1,
                            thumbnailUri = thumbUri,
                        )
                    } else {
                        folders[key] = existing.copy(itemCount = existing.itemCount + 1)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("wpdata", "loadFolders: exp ${e.message}")
        }

        // Code 3 also gets Documents, Download and their subfolders from a disk scan, even if
        // MediaStore had no rows there.
        if (mediaType == 3) scanStandardFolders(folders)
        // Sorting by lowercased name discards the recency order of the map.
        return folders.values.sortedBy { it.name.lowercase() }
    }

    // Adds Documents/Download and their visible subfolders when MediaStore did not report them.
    private fun scanStandardFolders(folders: MutableMap<String, MediaFolder>) {
        val storage = Environment.getExternalStorageDirectory()
        val standard = listOf(
            Environment.DIRECTORY_DOCUMENTS to "Documents",
            Environment.DIRECTORY_DOWNLOADS to "Download",
        )
        // The top-level entry is added even if the directory is absent; its count is then 0
        // because listFiles returns null.
        for ((dir, label) in standard) {
            val root = File(storage, dir)
            val rel = withTrailingSlash(dir)
            val key = rel.lowercase()
            // Skipped when any existing folder already has this relative path or this label as its
            // name, compared case-insensitively.
            if (folders.values.none { it.relativePath.equals(rel, true) || it.name.equals(label, true) }) {
                folders[key] = MediaFolder(
                    name = label,
                    relativePath = rel,
                    absolutePath = root.absolutePath,
                    itemCount = root.listFiles()?.count { it.isFile } ?: 0,
                    thumbnailUri = null,
                )
            }
            // Subfolders are read only from an existing directory; counts include direct files
            // only, not nested ones.
            if (!root.exists() || !root.isDirectory) continue
            root.listFiles()?.forEach { sub ->
                if (!sub.isDirectory || sub.name.startsWith(".")) return@forEach
                val subRel = withTrailingSlash("$dir/${sub.name}")
                val subKey = subRel.lowercase()
                // Skipped when a folder with this exact relative path exists, or one with the same
                // name whose path starts with this root.
                if (folders.values.any { it.relativePath.equals(subRel, true) || (it.name.equals(sub.name, true) && it.relativePath.startsWith(dir, true)) }) return@forEach
                folders[subKey] = MediaFolder(
                    name = sub.name,
                    relativePath = subRel,
                    absolutePath = sub.absolutePath,
                    itemCount = sub.listFiles()?.count { it.isFile } ?: 0,
                    thumbnailUri = null,
                )
            }
        }
    }

    /**
     * Only the leaf is used, so "Pictures/WhatsApp Images/" and "Movies/WhatsApp Images/" both
     * give "whatsapp images" and merge in loadFolders.
     */
    private fun folderKey(folder: MediaFolder): String =
        folder.relativePath.trim('/').substringAfterLast('/', "").ifEmpty { folder.name }.lowercase()

    private fun queryFolderItems(context: Context, mediaType: Int, folder: MediaFolder): List<FolderItem> {
        val uri = getContentUri(mediaType)
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATA,
        )
        val selectionParts = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()
        // From Q, rows must equal one of the candidate relative paths. Before Q, DATA LIKE
        // "path/%" also matches nested subfolders, which the parent check in the loop removes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            relativeCandidates(folder).forEach { rel ->
                selectionParts += "${MediaStore.MediaColumns.RELATIVE_PATH} = ?"
                selectionArgs += rel
            }
        } else {
            absolutePaths(folder).forEach { path ->
                selectionParts += "${MediaStore.MediaColumns.DATA} LIKE ?"
                selectionArgs += "$path/%"
            }
        }
        val selection = selectionParts.joinToString(" OR ")
        val sort = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        val items = mutableListOf<FolderItem>()
        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs.toTypedArray(), sort)?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val nameCol = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val mimeCol = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                val sizeCol = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val dateCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                val dataCol = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // One formatter per query, shared by all rows.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

                while (cursor.moveToNext()) {
                    val data = if (dataCol >= 0) cursor.getString(dataCol) else null
                    // Before Q only files whose direct parent is one of the folder's paths are
                    // kept; rows with a null DATA pass this check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && data != null) {
                        val parent = File(data).parent
                        if (parent !in absolutePaths(folder)) continue
                    }
                    // Display name first, then the file name from DATA; a row with neither is
                    // dropped.
                    val name = nameCol.takeIf { it >= 0 }?.let { cursor.getString(it) }
                        ?: data?.let { File(it).name }
                        ?: continue
                    val dateSeconds = dateCol.takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: 0L
                    // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for Date; zero or a
                    // missing column shows "Unknown" and sorts last.
                    val dateText = if (dateSeconds > 0) dateFormat.format(Date(dateSeconds * 1000)) else "Unknown"
                    items += FolderItem(
                        uri = ContentUris.withAppendedId(uri, cursor.getLong(idCol)),
                        name = name,
                        mimeType = mimeCol.takeIf { it >= 0 }?.let { cursor.getString(it) } ?: when (mediaType) {
                            0 -> "image/*"
                            1 -> "video/*"
                            else -> "*/*"
                        },
                        sizeLong = sizeCol.takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: 0L,
                        date = dateText,
                        dateModifiedSeconds = dateSeconds,
                    )
                }
            }
        } catch (e: Exception) {
            Log.d("wpdata", "loadFolderItems: exp ${e.message}")
        }
        return items
    }

    /**
     * "/Pictures/Foo" becomes "Pictures/Foo/"; an empty string or "/" becomes "", not "/".
     */
    private fun withTrailingSlash(relativePath: String): String =
        relativePath.trim('/').let { if (it.isEmpty()) it else "$it/" }

    /**
     * "/storage/emulated/0/DCIM/Camera" gives "DCIM/Camera"; the root itself gives null.
     */
    private fun storageRelativePath(absDir: String): String? {
        val storage = Environment.getExternalStorageDirectory().absolutePath
        if (!absDir.startsWith(storage)) return null
        val rel = absDir.removePrefix(storage).trim('/')
        return rel.ifEmpty { null }
    }

    /**
     * Code 4 and unknown codes map to the Pictures directory.
     */
    fun getMediaDirectory(mediaType: Int): String = when (mediaType) {
        0 -> Environment.DIRECTORY_PICTURES
        1 -> Environment.DIRECTORY_MOVIES
        2 -> Environment.DIRECTORY_MUSIC
        3 -> Environment.DIRECTORY_DOCUMENTS
        else -> Environment.DIRECTORY_PICTURES
    }

    fun loadFolderItems(context: Context, mediaType: Int, folder: MediaFolder): List<FolderItem> {
        // Code 4 concatenates separate image and video queries, since getContentUri has no
        // combined collection for it.
        val fromMediaStore = if (mediaType == 4) {
            queryFolderItems(context, 0, folder) + queryFolderItems(context, 1, folder)
        } else {
            queryFolderItems(context, mediaType, folder)
        }.toMutableList()

        try {
            val paths = absolutePaths(folder)
            // Duplicates are matched by file name only; known is not updated while scanning, so a
            // name found in two candidate directories is added twice.
            val known = fromMediaStore.map { it.name }.toSet()
            paths.forEach { absPath ->
                val dir = File(absPath)
                if (!dir.exists() || !dir.isDirectory) return@forEach
                // Each directory is listed one level deep, without recursion.
                dir.listFiles()?.forEach { file ->
                    if (!file.isFile || file.name in known) return@forEach
                    // Classification uses case-insensitive name suffixes, so ".JPG" counts as an
                    // image.
                    val extension = file.name
                    val isVideo = extension.endsWith(".mp4", true) || extension.endsWith(".mkv", true) || extension.endsWith(".3gp", true)
                    val isImage = extension.endsWith(".jpg", true) || extension.endsWith(".jpeg", true) || extension.endsWith(".png", true) || extension.endsWith(".webp", true)
                    val isAudio = extension.endsWith(".mp3", true) || extension.endsWith(".aac", true) || extension.endsWith(".m4a", true) || extension.endsWith(".wav", true) || extension.endsWith(".opus", true)
                    val isDocument = extension.endsWith(".pdf", true) || extension.endsWith(".doc", true) || extension.endsWith(".docx", true) || extension.endsWith(".txt", true) || extension.endsWith(".xls", true) || extension.endsWith(".xlsx", true) || extension.endsWith(".ppt", true) || extension.endsWith(".pptx", true) || extension.endsWith(".csv", true)
                    // Unknown codes accept any of the four kinds.
                    val match = when (mediaType) {
                        0 -> isImage
                        1 -> isVideo
                        2 -> isAudio
                        3 -> isDocument
                        4 -> isImage || isVideo
                        else -> isImage || isVideo || isAudio || isDocument
                    }
                    if (!match) return@forEach
                    val mime = when {
                        isVideo -> "video/*"
                        isImage -> "image/*"
                        isAudio -> "audio/*"
                        else -> "*/*"
                    }
                    val dateStr = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(file.lastModified()))
                    fromMediaStore += FolderItem(
                        uri = Uri.fromFile(file),
                        name = file.name,
                        mimeType = mime,
                        sizeLong = file.length(),
                        date = dateStr,
                        dateModifiedSeconds = file.lastModified() / 1000,
                    )
                }
            }
        } catch (e: Exception) {
            Log.d("wpdata", "loadFolderItems disk: exp ${e.message}")
        }

        // lastModified is in milliseconds, so disk items are divided by 1000 to sort on the same
        // seconds scale as MediaStore rows.
        return fromMediaStore.sortedByDescending { it.dateModifiedSeconds }
    }

    fun loadFolders(context: Context, mediaType: Int): List<MediaFolder> {
        // Merged entries keep the image folder's name and paths and add the video counts; the
        // thumbnail comes from the image folder and falls back to the video folder.
        if (mediaType != 4) return loadSingleTypeFolders(context, mediaType)
        val imageFolders = loadSingleTypeFolders(context, 0)
        val videoFolders = loadSingleTypeFolders(context, 1)
        val merged = linkedMapOf<String, MediaFolder>()
        for (folder in imageFolders) {
            merged[folderKey(folder)] = folder
        }
        for (folder in videoFolders) {
            val key = folderKey(folder)
            val existing = merged[key]
            merged[key] = if (existing == null) folder else existing.copy(
                itemCount = existing.itemCount + folder.itemCount,
                thumbnailUri = existing.thumbnailUri ?: folder.thumbnailUri,
            )
        }
        return merged.values.sortedBy { it.name.lowercase() }
    }

    /**
     * Only builds a MediaFolder value; nothing here creates a directory. Example: code 1 and
     * "Trip" give relativePath "Movies/Trip/" and absolutePath root + "/Movies/Trip".
     */
    fun createFolder(mediaType: Int, folderName: String): MediaFolder {
        val mediaDir = getMediaDirectory(mediaType)
        val root = Environment.getExternalStorageDirectory().absolutePath
        return MediaFolder(
            name = folderName,
            relativePath = withTrailingSlash("$mediaDir/$folderName"),
            absolutePath = "$root/$mediaDir/$folderName",
            itemCount = 0,
            thumbnailUri = null,
        )
    }
}
