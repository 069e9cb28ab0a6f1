package com.example.asd_cleaner.whatsapphub.move

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.hider.HiderFragment
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Bridge helpers that let the WhatsApp Hub hand selected files over to the hider
 * module's private folder, using the hider's own models ([MediaStoreData],
 * [VideoFileInfo], [MusicModel]) and move tasks.
 *
 * Media types: 0 = photo, 1 = video, 2 = music.
 */
object PrivateVaultLauncher {

    /**
     * Whether the move-to-private path is available.
     */
    fun isVaultSupported(context: Context): Boolean = ThemeUtils.isPinSet(context)

    /**
     * Build the [Intent] that opens `PrivateVideoActivity` with [items] of [mediaType]
     * ready to be hidden. Returns null for an empty list, an invalid media type or on
     * error. Caller is responsible for `startActivity(intent)`.
     */
    fun createHideIntent(
        context: Context,
        mediaType: Int,
        items: List<VaultItem>
    ): Intent? {
        // An empty list or unknown type is rejected before any model conversion.
        if (items.isEmpty() || !isValidMediaType(mediaType)) return null
        val hideType = when (mediaType) {
            0 -> "Photo"
            1 -> "Video"
            else -> "Music"
        }
        val dataList: ArrayList<Any> = when (mediaType) {
            0 -> ArrayList(items.map { it.toMediaStoreData() })
            // The Uri set by toVideoFileInfo is cleared only for this intent; hideNow keeps it in
            // the video list.
            1 -> ArrayList(items.map { it.toVideoFileInfo().apply { uri = null } })
            else -> ArrayList(items.map { it.toMusicModel() })
        }
        return try {
            val intent = Intent(context, PrivateVideoActivity::class.java).apply {
                putExtra("HIDE_TYPE", hideType)
                putExtra("DATA_LIST", dataList)
                if (mediaType == 1) {
                    // Videos travel without their Uri in the data list, so the source Uris
                    // are sent separately.
                    putParcelableArrayListExtra(
                        "content_uris",
                        ArrayList(items.map { it.uri })
                    )
                }
                // Positions are simply the item indices, one per item: three items give [0, 1, 2].
                putIntegerArrayListExtra(
                    "SPARSE_POS_LIST",
                    ArrayList(items.indices.toList())
                )
                // Path is null when the private directory could not be resolved.
                putExtra("Path", getPrivateDirFor(context, mediaType)?.path)
                putExtra("Title", context.getString(R.string.private_videos))
            }
            intent
        } catch (e: Exception) {
            Log.d("wpdata", "hideIntent: exp ${e.message}")
            null
        }
    }

    /**
     * Hide [items] directly by starting the hider's per-type async move task;
     * [listener] receives the task's callbacks.
     *
     * Returns true if the move task was started; false if validation failed or the
     * task could not be started.
     */
    fun hideNow(
        activity: Activity,
        mediaType: Int,
        items: List<VaultItem>,
        listener: IMovedFilelistener
    ): Boolean {
        if (items.isEmpty() || !isValidMediaType(mediaType)) return false
        val position = ArrayList(items.indices.toList())
        // The same flag picks the ForR tasks here and the R directories in getPrivateDirFor, so
        // both follow one storage layout.
        val isHideInAndroid11 = ThemeUtils.isNewUserOnAndroid11(activity)
        return try {
            when (mediaType) {
                0 -> {
                    val dataList = ArrayList(items.map { it.toMediaStoreData() })
                    if (isHideInAndroid11) {
                        MovePhotoAsyncTaskForR(activity, listener, dataList, position, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        MovePhotoAsyntask(activity, listener, dataList, position, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    // True means only that the task was queued; the outcome of the move arrives
                    // through listener.
                    true
                }
                1 -> {
                    startVideoMover(activity, listener, ArrayList(items.map { it.toVideoFileInfo() }), position, isHideInAndroid11)
                }
                else -> {
                    val dataList = ArrayList(items.map { it.toMusicModel() })
                    if (isHideInAndroid11) {
                        MoveMusicAsyncTaskForR(activity, listener, dataList, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        MoveMusicAsyntask(activity, listener, dataList, false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    true
                }
            }
        } catch (e: Exception) {
            Log.d("wpdata", "hideNow: exp ${e.message}")
            false
        }
    }

    private fun startVideoMover(
        activity: Activity,
        listener: IMovedFilelistener,
        fileList: ArrayList<VideoFileInfo>,
        position: ArrayList<Int>,
        isHideInAndroid11: Boolean
    ): Boolean {
        return try {
            // Either name is resolved at runtime; if the class is absent, the exception is caught
            // below and no task starts.
            val fcls = Class.forName(
                if (isHideInAndroid11) {
                    "com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR"
                } else {
                    "com.ixrovel.music.privatefiles.MoveFileAsyntask"
                }
            )
            // The parameter types must match the loaded class's constructor exactly, with the two
            // trailing flags as primitive boolean; a mismatch throws and the method returns false.
            val const = fcls.getConstructor(
                Activity::class.java,
                IMovedFilelistener::class.java,
                List::class.java,
                ArrayList::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType
            )
            // Both trailing flags are always false for this path.
            val task = const.newInstance(activity, listener, fileList, position, false, false)
            // The video move tasks are loaded by name and started as plain AsyncTasks.
            @Suppress("UNCHECKED_CAST")
            val asyncTask = task as AsyncTask<Void, *, *>
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            true
        } catch (e: Exception) {
            Log.d("wpdata", "startVideoMover: exp ${e.message}")
            false
        }
    }

    /**
     * Whether the caller must first obtain a document tree grant: true when the
     * Android 11 storage path is in use and no `HIDER_URI` has been stored yet.
     */
    fun needsTreeGrant(context: Context): Boolean {
        // The preference is read only on the Android 11 path, because the first check
        // short-circuits.
        return ThemeUtils.isNewUserOnAndroid11(context) &&
            AppThemePrefrences.readStringOrDefault(context, "HIDER_URI", null) == null
    }

    /**
     * Copy each of [items] into the private folder for [mediaType] and delete its
     * source through [DocumentFile].
     *
     * Returns the Uris of the items that were both copied and whose source deletion
     * succeeded. For any other item the copy is removed again.
     */
    fun hideWithTreeGrant(
        context: Context,
        mediaType: Int,
        items: List<VaultItem>
    ): Set<Uri> {
        if (items.isEmpty() || !isValidMediaType(mediaType)) return emptySet()
        val privateDir = getPrivateDirFor(context, mediaType) ?: return emptySet()
        if (!privateDir.exists()) {
            // If the directory cannot be created, nothing is copied or deleted.
            if (!privateDir.mkdirs()) return emptySet()
        }
        // The set keeps the input order and reports a repeated Uri once.
        val succeeded = LinkedHashSet<Uri>()
        for (item in items) {
            val targetName = StorageUtils.newEncode(item.name)
            val target = uniqueFile(privateDir, targetName)
            val copied = try {
                // A null stream makes `use` yield null, so copied is false; a finished copy yields
                // Unit, which is non-null.
                context.contentResolver.openInputStream(item.uri)?.use { input ->
                    FileOutputStream(target).use { output -> input.copyTo(output) }
                } != null
            } catch (e: Exception) {
                Log.d("wpdata", "hideWithTreeGrant: copy exp ${e.message}"); false
            }
            if (!copied) {
                // This removes any partial output left by a failed or interrupted copy.
                target.delete()
                continue
            }
            val deleted = try {
                val doc = DocumentFile.fromSingleUri(context, item.uri)
                // A null DocumentFile counts as a failed deletion.
                doc?.delete() ?: false
            } catch (e: Exception) {
                Log.d("wpdata", "hideWithTreeGrant: delete exp ${e.message}")
                false
            }
            if (deleted) {
                // The copy is scanned only after its source is gone, and only such items are
                // reported back.
                StorageUtils.scanMediaFile(context, target.absolutePath)
                succeeded.add(item.uri)
            } else {
                // A source that could not be deleted keeps its copy removed, so a file never ends
                // up both hidden and visible.
                target.delete()
            }
        }
        return succeeded
    }

    /** A file in [dir] named [name], or `name(1)`, `name(2)`, ... if that already exists. */
    private fun uniqueFile(dir: File, name: String): File {
        var file = File(dir, name)
        var i = 1
        // The counter is appended after the whole name, extension included: if "a.jpg" and
        // "a.jpg(1)" exist, the result is "a.jpg(2)".
        while (file.exists()) file = File(dir, "$name($i)").also { i++ }
        return file
    }

    /**
     * Preselect the `HiderFragment` tab for [mediaType] by setting its
     * `currentSelectedFragment` static through reflection.
     */
    fun selectHiderTab(mediaType: Int) {
        // Tab codes differ from media types: photo 0 gives tab 1, music 2 gives tab 2, and video
        // or any other value gives tab 0.
        val tabCode = when (mediaType) {
            0 -> 1
            2 -> 2
            else -> 0
        }
        try {
            val cls = HiderFragment::class.java
            val companion = cls.getDeclaredField("currentSelectedFragment").apply { isAccessible = true }
            // Passing null as the instance requires a static int field; any failure is only logged
            // and the tab stays as it was.
            companion.setInt(null, tabCode)
        } catch (e: Exception) {
            Log.d("wpdata", "selectHiderTab: exp ${e.message}")
        }
    }

    /* ---------- resolve content:// Uris back to real filesystem paths ---------- */

    /**
     * Resolve a content:// (or file://) [uri] to an absolute filesystem path, or null
     * on any failure.
     *
     * Strategy order:
     *   1. `file://` Uris map directly.
     *   2. MediaStore Uris: query the `_data` column.
     *   3. Document Uris (or the last path segment): decode the document id.
     */
    fun resolvePath(context: Context, uri: Uri): String? {
        return try {
            // 1
            if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path

            // 2
            if (MediaMover.isMediaStoreUri(uri)) {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val path = cursor.getString(0)
                        // A missing or empty _data value falls through to document id decoding.
                        if (!path.isNullOrEmpty()) return path
                    }
                }
            }

            // 3
            val docId = if (DocumentsContract.isDocumentUri(context, uri)) DocumentsContract.getDocumentId(uri) else uri.lastPathSegment
            docIdToPath(docId)?.let { return it }

            Log.d("wpdata", "resolvePath: unresolved uri=$uri docId=$docId")
            null
        } catch (e: Exception) {
            Log.d("wpdata", "resolvePath: exp ${e.message}"); null
        }
    }

    /**
     * Decode a document id like `raw:/path` or `primary:relative/path` into an
     * absolute path. Returns null for ids that cannot be interpreted.
     */
    private fun docIdToPath(docId: String?): String? {
        if (docId.isNullOrEmpty()) return null
        return when {
            // "raw:/storage/x.jpg" yields "/storage/x.jpg"; a bare "raw:" yields null.
            docId.startsWith("raw:") -> docId.removePrefix("raw:").takeIf { it.isNotEmpty() }
            docId.contains(':') -> {
                val scheme = docId.substringBefore(':', "")
                val relative = docId.substringAfter(':', "")
                when {
                    // "primary:DCIM/a.jpg" becomes the external storage directory plus
                    // "/DCIM/a.jpg"; any other volume id, or an empty relative part, gives null.
                    scheme.equals("primary", ignoreCase = true) && relative.isNotEmpty() ->
                        Environment.getExternalStorageDirectory().absolutePath + "/" + relative
                    else -> null
                }
            }
            else -> null
        }
    }

    /* ---------- internal helpers ---------- */

    private fun getPrivateDirFor(context: Context, mediaType: Int): File? {
        return try {
            val isNewUserOnAndroid11 = ThemeUtils.isNewUserOnAndroid11(context)
            when (mediaType) {
                0 -> if (isNewUserOnAndroid11) StorageUtils.getPrivatePhotoStorageDirR() else StorageUtils.getPrivatePhotoStorageDir(context)
                1 -> if (isNewUserOnAndroid11) StorageUtils.getPrivateVideoStorageDirR() else StorageUtils.getPrivateVideoStorageDir(context)
                else -> if (isNewUserOnAndroid11) StorageUtils.getPrivateMusicStorageDirR() else StorageUtils.getPrivateMusicStorageDir(context)
            }
        } catch (e: Exception) {
            Log.d("wpdata", "privateDirFor: exp ${e.message}"); null
        }
    }

    /**
     * This must stay in step with the when branches, which treat every value other than 0 and 1 as
     * music.
     */
    fun isValidMediaType(mediaType: Int): Boolean = mediaType in 0..2

    /**
     * A file to be hidden.
     */
    data class VaultItem(val uri: Uri, val name: String, val path: String, val size: Long)

    private fun VaultItem.toMediaStoreData(): MediaStoreData {
        /**
         * Only path, size and name come from the item, with path passed twice; the other fields
         * are fixed at zero, null or empty.
         */
        return MediaStoreData(0L, path, size, null, 0L, 0L, 0, "", "", name, path)
    }

    private fun VaultItem.toVideoFileInfo(): VideoFileInfo {
        val rv = VideoFileInfo()
        rv.createdTime = 0L
        rv.file_name = name
        rv.file_path = path
        rv.isDirectory = false
        rv.uri = uri
        rv.setFindDuplicate(false)
        rv.fileInfo = BaseFile.FileInfo(0, 0, size, -1L, 0, R.array.video)
        rv.increment()
        return rv
    }

    private fun VaultItem.toMusicModel(): MusicModel {
        // Only a MediaStore Uri supplies an id; a non-numeric last segment throws inside parseId
        // and also falls back to 0.
        val id = try { if (MediaMover.isMediaStoreUri(uri)) ContentUris.parseId(uri) else 0L } catch (e: Exception) { 0L }
        return MusicModel(id, name, path, uri)
    }
}
