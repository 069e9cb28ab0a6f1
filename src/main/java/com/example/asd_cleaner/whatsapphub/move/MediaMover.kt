package com.example.asd_cleaner.whatsapphub.move

import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.ixrovel.themelibrary.WhatsAppSafPermission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Moves WhatsApp media to a user-chosen folder.
 *
 * MediaStore-backed sources are either retargeted in place by updating their *MediaStore.MediaColumns.RELATIVE_PATH*
 * or copied to the destination and then removed from their original location.
 *
 * When the system refuses the update with a *RecoverableSecurityException* (a SecurityException carrying an
 * IntentSender), it is surfaced via [Outcome.NeedsConsent] so the caller can launch it and ask the user for consent.
 */
object MediaMover {
    private sealed class Outcome {
        object Moved : Outcome()
        object Failed : Outcome()
        data class NeedsConsent(val intentSender: IntentSender) : Outcome()
    }

    /** What [moveInBackground] hands back: which sources moved, how many failed, an optional system consent request,
     * and the sources still pending if the batch paused for consent. */
    data class MoveResult(
        val movedUris: Set<android.net.Uri>,
        val failed: Int,
        val consentRequest: IntentSender?,
        val remaining: List<Source>
    )

    /**
     * A media file to relocate: the content URI to open/retarget and a display name (the current file name used to
     * preserve it at the destination).
     */
    data class Source(val uri: android.net.Uri, val name: String)

    // Top-level directories MediaStore accepts for each media type. A picked folder under one of them is kept as is;
    // any other top-level directory would be rejected by MediaStore, so the file goes to Pictures / Movies / Music /
    // Documents instead.
    private val videoFolders = setOf("Movies", "DCIM", "Pictures", "Download")
    private val audioFolders = setOf("Music", "Alarms", "Notifications", "Podcasts", "Ringtones", "Download", "Audiobooks", "Recordings")
    private val pictureFolders = setOf("Pictures", "DCIM", "Download")

    private val documentFolders = setOf("Documents", "Download")

    /** Resolve the MediaStore-allowed RELATIVE_PATH for a file of [mime] being moved to [relativePath] (e.g. "DCIM/Camera"). */
    private fun resolveTargetFolder(relativePath: String, mime: String): String {
        /**
         * For example, "DCIM/Camera" gives leaf "DCIM" and sub "Camera/". With an image MIME type
         * the result is "DCIM/Camera/". A picked "WhatsApp/Media" gives "Pictures/Media/". A path
         * with no '/' gives an empty sub, so "Foo" becomes "Pictures/".
         */
        val picked = relativePath.trim('/')
        val leaf = picked.substringBefore('/')
        val sub = picked.substringAfter('/', "").let { if (it.isNotEmpty()) "$it/" else "" }

        return when {
            mime.startsWith("image/") -> if (leaf in pictureFolders) picked.withTrailingSlash() else "Pictures/$sub"
            mime.startsWith("video/") -> if (leaf in videoFolders) picked.withTrailingSlash() else "Movies/$sub"
            mime.startsWith("audio/") -> if (leaf in audioFolders) picked.withTrailingSlash() else "Music/$sub"
            // Non-media MIME types only check the document folders, so a PDF picked into
            // "Download/x" stays "Download/x/", and anything else goes under Documents.
            leaf in documentFolders -> picked.withTrailingSlash()
            else -> "Documents/$sub"
        }
    }

    /** MediaStore collection to insert into for a file of [mime] under [relativePath]. */
    private fun contentUriFor(mime: String, relativePath: String): android.net.Uri {
        val leaf = relativePath.trim('/').substringBefore('/')

        return when {
            mime.startsWith("image/") && leaf in pictureFolders ->
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            mime.startsWith("video/") && leaf in videoFolders ->
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            mime.startsWith("audio/") && leaf in audioFolders ->
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else ->
                MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }
    }

    /** API 29+ copy across MediaStore: insert a pending row in the destination then stream source bytes into it. */
    private fun insertAndCopy(
        context: Context,
        source: Source,
        destination: MediaFolder,
        mime: String,
    ): android.net.Uri? {
        val resolver = context.contentResolver
        val targetFolder = resolveTargetFolder(destination.relativePath, mime)

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, targetFolder)
            // IS_PENDING=1 keeps the new row hidden from other apps while bytes are written. It is
            // cleared only after a full copy; otherwise the row is deleted.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // The collection is chosen from the resolved folder, not the picked one. For image, video
        // and audio files this always yields the typed collection, because the fallback folders
        // are in the allowed sets.
        val collection = contentUriFor(mime, targetFolder)
        val insertedUri = try {
            resolver.insert(collection, values)
        } catch (e: Exception) {
            Log.d("wpdata", "insertAndCopy: insert exp ${e.message}")
            null
        } ?: return null

        val copied = try {
            var ok = false
            // ok stays false if either stream cannot be opened, which sends the pending row to
            // deletion below.
            openSourceStream(context, source)?.use { input ->
                resolver.openOutputStream(insertedUri)?.use { output -> input.copyTo(output); ok = true }
            }
            ok
        } catch (e: Exception) {
            Log.d("wpdata", "insertAndCopy: copy exp ${e.message}")
            false
        }

        return if (copied) {
            // Clearing values means the final update touches only IS_PENDING and leaves name, type
            // and path as inserted.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(insertedUri, values, null, null)
            insertedUri
        } else {
            resolver.delete(insertedUri, null, null)
            null
        }
    }

    /**
     * Copy [source] into [destination] as a brand-new file and delete the original on success. The copy is discarded
     * again when the original can't be removed.
     */
    private fun copyThenRemoveSource(
        context: Context,
        source: Source,
        destination: MediaFolder,
        mimeFallback: String,
    ): Outcome {
        val mime = resolveMimeType(context, source, mimeFallback)

        // On API 29+ a MediaStore insert is tried first, with a plain file copy if it returns
        // null. Below API 29 only the file copy is used.
        val copied = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) insertAndCopy(context, source, destination, mime)
            ?: copyToFile(context, source, destination) else copyToFile(context, source, destination))
            ?: return Outcome.Failed

        // The source is deleted only after a copy exists. If the delete fails, the copy is
        // discarded, so a failed move leaves exactly one file.
        if (!deleteSource(context, source.uri)) {
            Log.d("wpdata", "copyThenRemoveSource: source delete failed for ${source.uri}")
            // Don't leave a duplicate behind: roll back the copy so the user isn't left with two copies of the same file.
            discardCopy(context, copied)
            return Outcome.Failed
        }
        return Outcome.Moved
    }

    /** Best-effort removal of the source once its copy has landed. */
    private fun deleteSource(context: Context, uri: android.net.Uri): Boolean {
        try {
            if (uri.scheme == "file") return File(uri.path ?: "").delete()
            // An exception in either branch returns false right away without trying SAF deletion.
            if (isMediaStoreUri(uri)) return deleteMediaStoreSource(context, uri)
        } catch (e: Exception) {
            Log.d("wpdata", "deleteSource: exp ${e.message}");return false
        }
        // SAF tree / single-document: remove the document itself.
        return try {
            // DocumentFile deletion is tried first. deleteDocument runs only if that did not
            // succeed.
            val single = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri)
            (single != null && single.delete()) || android.provider.DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Delete a MediaStore-backed source (e.g. WhatsApp media), trying in order:
     * 1) direct File.delete(),
     * 2) SAF tree/document deletion via the resolved File path,
     * 3) WhatsApp folder → resolve via WhatsAppSafPermission + delete file from granted tree,
     * 4) contentResolver.delete(uri) as last app-managed fallback.
     * Once one of them succeeds, the MediaStore row is removed as well and the old path is rescanned.
     */
    private fun deleteMediaStoreSource(context: Context, uri: android.net.Uri): Boolean {
        val filePath = resolveFilePath(context, uri)
        val file = filePath?.let { File(it) }
        // Path 1: direct File.delete().
        var deleted = file != null && file.exists() && file.delete()

        // Path 2: the file lives under a SAF-backed tree. Resolve its SAF document URI and delete the document.
        if (!deleted && filePath != null) {
            val docUri = findSafDocumentUri(context, filePath)
            if (docUri != null) {
                try {
                    if (DocumentsContract.deleteDocument(context.contentResolver, docUri)) {
                        deleted = true
                    } else {
                        val doc = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, docUri)
                        if (doc != null && doc.delete()) deleted = true
                    }
                } catch (e: Exception) {
                    Log.d("wpdata", "deleteMediaStoreSource: SAF doc delete failed: ${e.message}")
                }
            }
        }

        // Path 3: WhatsApp SAF fallback: resolve the tree URI and delete by walking the relative path segments.

        if (!deleted && filePath != null && filePath.contains("WhatsApp", ignoreCase = true)) {
            // Business media is told apart by its path text alone.
            val isBusiness = filePath.contains("com.whatsapp.w4b") || filePath.contains("WhatsApp Business")
            val waUri = WhatsAppSafPermission.getMediaUri(context, isBusiness)

            if (waUri != null) {
                try {
                    var tree: androidx.documentfile.provider.DocumentFile? =
                        androidx.documentfile.provider.DocumentFile.fromTreeUri(context, waUri)

                    // Drill into the deep folders (e.g. Media/WhatsApp Images/)

                    for (seg in WhatsAppSafPermission.getRelativePathSegments(waUri, isBusiness)) tree = tree?.findFile(seg)

                    // Finally, step inside the parent folder (e.g. "Private/") to reach the file
                    val parentName = file?.parentFile?.name
                    // The file is looked up one folder below the last granted segment, using its
                    // parent folder's name. If any step is missing, tree becomes null and the
                    // lookup yields nothing.
                    if (parentName != null) tree = tree?.findFile(parentName)

                    // Find the file itself

                    val fileName = file?.name
                    val safFile = if (file != null && fileName != null && tree != null) tree.findFile(fileName) else null

                    if (safFile != null && safFile.delete()) deleted = true
                } catch (e: Exception) {
                    Log.d("wpdata", "deleteMediaStoreSource: WhatsApp tree fallback delete failed: ${e.message}")
                }
            }
        }
        // Path 4: let the MediaStore unlink the row (and, for app-owned files, the underlying storage). Last app-managed resort.
        if (!deleted) {
            try {
                // A delete counts only if it removed at least one row.
                deleted = context.contentResolver.delete(uri, null, null) > 0
            } catch (e: Exception) {
                Log.d("wpdata", "deleteMediaStoreSource: contentResolver.delete failed: ${e.message}")
            }
        }
        if (!deleted) return false

        // Drop the stale MediaStore row too and rescan the old path.
        try {
            // The file is already gone at this point, so an error while dropping the row is
            // ignored and the move still counts as done.
            context.contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
        }
        // The rescan of the old path makes MediaStore forget the file that no longer exists there.
        if (filePath != null) MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
        return true
    }

    /** Undo the copy half of a failed move by removing the just-created destination file/row. */
    private fun discardCopy(context: Context, copied: android.net.Uri) {
        try {
            if (copied.scheme == "file") File(copied.path ?: "").delete() else context.contentResolver.delete(copied, null, null)
        } catch (e: Exception) {
            Log.d("wpdata", "discardCopy: exp ${e.message}")
        }
    }

    /** Plain file copy into the destination folder, followed by a media scan; used before Android 10 and as a fallback. */
    private fun copyToFile(context: Context, source: Source, destination: MediaFolder): android.net.Uri? {
        val mime = resolveMimeType(context, source, "*/*")
        val targetFolder = resolveTargetFolder(destination.relativePath, mime)

        // On API 29+ the file goes under the storage root at the MediaStore-allowed folder. Before
        // that, it goes to the destination's absolute path as is.
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) File(Environment.getExternalStorageDirectory(), targetFolder) else File(destination.absolutePath)
        if (!dir.exists() && !dir.mkdirs()) return null

        // If a file with the same name already exists, the copy gets a timestamp suffix, so an
        // existing file is never overwritten.
        val dest = File(dir, source.name).let { if (it.exists()) File(dir, withTimestampSuffix(source.name)) else it }

        try {
            val input = openSourceStream(context, source)
            if (input == null) {
                // can't read the original. Treat as a failed move.
                dest.delete()
                return null
            }
            input.use { inS -> dest.outputStream().use { outS -> inS.copyTo(outS) } }
        } catch (e: Exception) {
            Log.d("wpdata", "copyToFile: exp ${e.message}")
            dest.delete()
            return null
        }
        MediaScannerConnection.scanFile(context, arrayOf(dest.absolutePath), null, null)
        return Uri.fromFile(dest)
    }

    /**
     * Move a single file to [destination]:
     *
     * - Sources reachable without a consent dialog are copied to the destination and then removed.
     *
     * - Other MediaStore rows on API 29+ are retargeted via RELATIVE_PATH; files owned by another package may
     * throw RecoverableSecurityException, which is surfaced to the caller as a consent request. If the retarget
     * fails for another reason, fall back to copy-then-remove-source.
     *
     * - Everything else uses copy-then-remove-source.
     */
    private fun moveOne(context: Context, source: Source, destination: MediaFolder, mimeFallback: String): Outcome = try {
        when {
            // The order of these branches decides the strategy. Non-MediaStore sources and sources
            // already covered by a granted tree or WhatsApp permission are always copied and then
            // deleted. Only the remaining MediaStore rows on API 29+ are retargeted in place.
            canMoveUri(context, source.uri) -> copyThenRemoveSource(context, source, destination, mimeFallback)

            isMediaStoreUri(source.uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                val res = relocateInMediaStore(context, source, destination)

                // Fall back to copy+delete when the RELATIVE_PATH retarget fails.
                if (res is Outcome.Failed) copyThenRemoveSource(context, source, destination, mimeFallback) else res
            }

            else -> copyThenRemoveSource(context, source, destination, mimeFallback)
        }
    } catch (e: Exception) {
        // Any exception counts as a single failure, so one bad source doesn't stop the batch.
        Log.d("wpdata", "moveOne: exp ${e.message}")
        Outcome.Failed
    }

    /** Same-volume retarget (API 29+). */
    private fun relocateInMediaStore(context: Context, source: Source, destination: MediaFolder): Outcome {
        val resolver = context.contentResolver
        val mime = resolveMimeType(context, source, "*/*")
        val target = resolveTargetFolder(destination.relativePath, mime)
        val values = ContentValues().apply { put(MediaStore.MediaColumns.RELATIVE_PATH, target) }

        return try {
            if (resolver.update(source.uri, values, null, null) > 0) Outcome.Moved else Outcome.Failed
        } catch (e: android.app.RecoverableSecurityException) {
            // Media owned by another package (e.g. WhatsApp) triggers this; hand the consent request to the caller.
            Outcome.NeedsConsent(e.userAction.actionIntent.intentSender)
        } catch (e: Exception) {
            Log.d("wpdata", "relocateInMediaStore: retry ${e.message}");
            run {
                // Any non-consent failure is retried once with a suffixed display name while
                // keeping the new RELATIVE_PATH. For example, "IMG.jpg" becomes "IMG_12345.jpg".
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, withTimestampSuffix(source.name));
                try {
                    if (resolver.update(source.uri, values, null, null) > 0) Outcome.Moved else Outcome.Failed
                } catch (e: android.app.RecoverableSecurityException) {
                    Outcome.NeedsConsent(e.userAction.actionIntent.intentSender)
                } catch (e2: Exception) {
                    Log.d("wpdata", "relocateInMediaStore: exp ${e2.message}");
                    Outcome.Failed
                }
            }
        }
    }

    /** Moves [sources] in the background, stops at the first consent request, and reports the result on the main thread. */
    fun moveInBackground(
        context: Context,
        sources: List<Source>,
        destination: MediaFolder,
        mimeFallback: String,
        onComplete: (MoveResult) -> Unit,
    ) {
        // Each call runs in its own IO scope. The result reaches the caller only through
        // onComplete on the main thread.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            // A linked set keeps the move order and records a URI moved twice only once.
            val moved = linkedSetOf<android.net.Uri>()
            var failed = 0
            var pendingConsent: IntentSender? = null
            val remaining = mutableListOf<Source>()

            // Pre-API-29 the target is a File tree; ensure it exists before writing into it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) File(destination.absolutePath).mkdirs()

            for ((i, s) in sources.withIndex()) {
                // Once a consent request is pending, nothing further is attempted: the source that
                // needs consent and every source after it go to remaining, in order. With sources
                // A, B, C where B needs consent, the result is moved {A} and remaining [B, C].
                if (pendingConsent != null) {
                    remaining.addAll(sources.subList(i, sources.size))
                    break
                }
                when (val out = moveOne(context, s, destination, mimeFallback)) {
                    is Outcome.Moved -> moved.add(s.uri)
                    is Outcome.Failed -> failed++
                    is Outcome.NeedsConsent -> {
                        pendingConsent = out.intentSender; remaining.add(s)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                Log.d("wpdata", "move finished: moved=${moved.size} failed=$failed consent=${pendingConsent != null}")

                onComplete(MoveResult(moved, failed, pendingConsent, remaining))
            }
        }
    }

    /** Write MIME per source. MediaStore/SAF hint first; falling back to extension only when the provider returns nothing useful. */
    private fun resolveMimeType(context: Context, source: Source, mimeFallback: String): String {
        if (source.uri.scheme == "content") {
            try {
                val providerMime = context.contentResolver.getType(source.uri)
                if (!providerMime.isNullOrEmpty() && providerMime != "*/*") return providerMime
            } catch (_: Exception) {
            }
        }

        val name = source.name.ifEmpty { source.uri.lastPathSegment ?: "" }
        // "a.tar.GZ" gives "gz". A name without a dot gives "", which skips straight to
        // mimeFallback.
        val ext = name.substringAfterLast('.', "").lowercase()

        if (ext.isNotEmpty()) {
            val fromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            if (!fromMap.isNullOrEmpty()) return fromMap

            when (ext) {
                "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif" -> return "image/jpeg"
                "mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "ts", "m4v", "wmv" -> return "video/mp4"
                "mp3", "aac", "ogg", "wav", "opus", "flac", "m4a" -> return "audio/mpeg"
                "pdf" -> return "application/pdf"
                "doc" -> return "application/msword"
                "docx" -> return "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                "xls" -> return "application/vnd.ms-excel"
                "xlsx" -> return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                "ppt" -> return "application/vnd.ms-powerpoint"
                "pptx" -> return "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                "txt" -> return "text/plain"
                "csv" -> return "text/csv"
                else -> return mimeFallback
            }
        }
        return mimeFallback
    }

    /**
     * Asks the system for a single consent dialog covering [uris]. On API 30+ it yields an [IntentSender] for the
     * caller to launch. Below 30, or for an empty list, returns null.
     */
    fun createWriteRequestIntent(context: Context, uris: List<android.net.Uri>): IntentSender? {
        // The system request needs API 30. An empty list returns null without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || uris.isEmpty()) return null
        return try {
            MediaStore.createWriteRequest(context.contentResolver, uris).intentSender
        } catch (e: Exception) {
            Log.d("wpdata", "createWriteRequest: exp ${e.message}");
            null
        }
    }

    /**
     * Opens a read stream for the media [source]. A MediaStore/SAF row is opened straight from the ContentResolver;
     * when that is denied, falls back to resolving the real file path and opening it directly or through a granted
     * tree document.
     */
    private fun openSourceStream(context: Context, source: Source): java.io.InputStream? {
        val uri = source.uri
        if (uri.scheme == "file") return try {
            java.io.FileInputStream(File(uri.path ?: ""))
        } catch (e: Exception) {
            null
        }

        try {
            val stream = context.contentResolver.openInputStream(uri)
            if (stream != null) return stream
        } catch (e: Exception) {
            Log.d("wpdata", "openInputStream directly failed: ${e.message}")
        }

        val localPath = resolveFilePath(context, uri)

        if (localPath != null) {
            try {
                val f = File(localPath)
                // The file is read directly only when it exists and is readable. Otherwise a
                // granted tree document is tried.
                if (f.exists() && f.canRead()) return java.io.FileInputStream(f)
            } catch (e: Exception) {
                Log.d("wpdata", "openInputStream from File failed: ${e.message}")
            }
            val docUri = findSafDocumentUri(context, localPath)
            if (docUri != null) {
                try {
                    return context.contentResolver.openInputStream(docUri)
                } catch (e: Exception) {
                    Log.d("wpdata", "openInputStream from SAF docUri failed: ${e.message}")
                }
            }
        }
        return null
    }

    /** Parse a document id into an absolute path: a SAF `raw:` id ("raw:/storage/…") or a "primary:" id; null otherwise. */
    private fun docIdToPath(docId: String?): String? {
        // "raw:/storage/emulated/0/Download/a.pdf" becomes "/storage/emulated/0/Download/a.pdf".
        // "primary:DCIM/x.jpg" becomes "<storage root>/DCIM/x.jpg". "raw:", "primary:" or any
        // other prefix gives null.
        if (docId.isNullOrEmpty()) return null
        if (docId.startsWith("raw:")) {
            val absolute = docId.removePrefix("raw:")
            return absolute.ifEmpty { null }
        }
        // "primary:<relative/path>" → resolve against the storage root. Other volumes are not resolved.

        val prefix = docId.substringBefore(':', "")
        val rel = docId.substringAfter(':', "")
        if (prefix.equals("primary", ignoreCase = true) && rel.isNotEmpty()) return "${Environment.getExternalStorageDirectory().absolutePath}/$rel"
        return null
    }

    /** Resolve content:// URI -> absolute filesystem path. */
    fun resolveFilePath(context: Context, uri: android.net.Uri): String? {
        try {
            if (uri.scheme == "file") return uri.path
            if (isMediaStoreUri(uri)) {
                // RELATIVE_PATH exists only from API 29, so older devices query just DATA and
                // DISPLAY_NAME.
                val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME) else arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
                val cursor = context.contentResolver.query(uri, projection, null, null, null)
                cursor?.use { c ->
                    if (c.moveToFirst()) {
                        val dataIdx = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                        // DATA is preferred. If it is absent or empty, the path is rebuilt from
                        // RELATIVE_PATH and DISPLAY_NAME.
                        if (dataIdx >= 0) c.getString(dataIdx)?.let { if (it.isNotEmpty()) return it }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val relIdx = c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                            val nameIdx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                            if (relIdx >= 0 && nameIdx >= 0) {
                                val rel = c.getString(relIdx)
                                val name = c.getString(nameIdx)
                                // For example, rel "DCIM/Camera/" and name "a.jpg" give "<storage
                                // root>/DCIM/Camera/a.jpg".
                                if (!rel.isNullOrEmpty() && !name.isNullOrEmpty()) return "${Environment.getExternalStorageDirectory().absolutePath}/${rel.trim('/')}/$name"
                            }
                        }
                    }
                }
            }
            // This is also reached when a MediaStore query yields no path. Its last segment is a
            // bare id with no "primary" prefix, so the result is null.
            val docId = if (DocumentsContract.isDocumentUri(context, uri)) DocumentsContract.getDocumentId(uri) else uri.lastPathSegment
            return docIdToPath(docId)
        } catch (e: Exception) {
            Log.d("wpdata", "resolvePath: exp ${e.message}")
        }
        return null
    }


    /** Document URI for [path] under a tree the user granted us via SAF, or null when no granted tree covers it. */
    fun findSafDocumentUri(context: Context, path: String): android.net.Uri? {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val relPath = path.removePrefix(root).trim('/')
        val persisted = context.contentResolver.persistedUriPermissions
        for (perm in persisted) {
            // Grants carrying neither read nor write permission are skipped.
            if (!perm.isWritePermission && !perm.isReadPermission) continue
            val treeRel = getTreeRelativePath(perm.uri) ?: continue
            // The "/" check makes tree "WhatsApp" cover "WhatsApp/Media/a.jpg" but not
            // "WhatsAppX/a.jpg". The document id is always built on the primary volume.
            if (relPath == treeRel || relPath.startsWith("$treeRel/")) return DocumentsContract.buildDocumentUriUsingTree(perm.uri, "primary:$relPath")
        }
        return null
    }

    /** Relative path of a granted tree: its tree document id without the volume prefix (e.g. "primary:WhatsApp" → "WhatsApp"). */
    private fun getTreeRelativePath(treeUri: android.net.Uri): String? = try {
        val docId = DocumentsContract.getTreeDocumentId(treeUri);
        val colon = docId.indexOf(':')
        // A tree id without a colon is used whole as the relative path.
        if (colon >= 0) docId.substring(colon + 1) else docId
    } catch (_: Exception) {
        null
    }


    /**
     * True if [uri] can be moved without a system consent dialog: non-MediaStore URIs, files under a tree the user
     * granted via SAF, and WhatsApp files covered by a WhatsApp permission.
     */
    fun canMoveUri(context: Context, uri: android.net.Uri): Boolean {
        // Non-MediaStore URIs (SAF tree, single document) are openable via the ContentResolver without a per-file consent dialog.
        if (!isMediaStoreUri(uri)) return true
        // Without a file path no grant can be checked, so the source is treated as needing
        // consent.
        val path = resolveFilePath(context, uri) ?: return false // unknown path = assume not movable, require consent
        val root = Environment.getExternalStorageDirectory().absolutePath
        val relPath = path.removePrefix(root).trim('/')

        // Check if the specific file is under a SAF tree the user granted
        val persisted = context.contentResolver.persistedUriPermissions
        for (perm in persisted) {
            if (!perm.isWritePermission && !perm.isReadPermission) continue
            val treeRel = getTreeRelativePath(perm.uri) ?: continue
            // This uses the same containment rule as findSafDocumentUri: the file must be the tree
            // root itself or lie below it.
            if (relPath == treeRel || relPath.startsWith("$treeRel/")) return true
        }

        // Also movable in a WhatsApp folder when a WhatsApp permission has been granted.

        if (relPath.contains("WhatsApp", ignoreCase = true)) {
            val isBusiness = relPath.contains("com.whatsapp.w4b") || relPath.contains("WhatsApp Business")
            if (WhatsAppSafPermission.hasPermission(context, isBusiness) || WhatsAppSafPermission.hasMediaPermission(context, isBusiness)) return true
        }
        return false
    }

    /* True if [uri] is a MediaStore content URI. */
    fun isMediaStoreUri(uri: android.net.Uri): Boolean = uri.scheme == "content" && uri.authority == MediaStore.AUTHORITY
    /**
     * Appends an epoch fragment of up to 5 digits before the extension so a duplicate name doesn't collide
     * (e.g. ".voice.opus" → ".voice_12345.opus"). For names without an extension, the suffix goes at the end.
     */
    private fun withTimestampSuffix(name: String): String {
        // This keeps the last five digits of the clock in milliseconds. Leading zeros drop, so
        // ...00042 gives "42".
        val suffix = (System.currentTimeMillis() % 100_000).toString()
        val dot = name.lastIndexOf('.')
        // dot > 0 leaves a name that starts with its only dot intact: ".nomedia" becomes
        // ".nomedia_12345".
        return if (dot > 0) "${name.substring(0, dot)}_$suffix${name.substring(dot)}" else "${name}_$suffix"
    }

    /**
     * An empty path stays empty rather than becoming "/".
     */
    private fun String.withTrailingSlash(): String = if (isEmpty()) this else "$this/"
}
