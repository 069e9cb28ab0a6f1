/*
 * Counts the media files in the WhatsApp status folder, reading a saved document-tree URI on
 * Android 11 and newer and listing a plain directory on older versions. Both paths accept files by
 * extension, the tree path also by MIME type, and any exception turns into a count of 0.
 */
package com.example.asd_cleaner.whatsapphub

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import java.util.Locale

internal object StatusCounter {

    /**
     * Lowercase extensions checked by isMediaFileName, used on the plain file path and for tree
     * entries whose MIME type is empty.
     */
    private val MEDIA_EXTENSIONS = setOf(
        "jpg", "jpeg", "png", "webp", "gif", "bmp", "heic",
        "mp4", "3gp", "mkv", "avi", "mov", "webm"
    )

    /**
     * Count the media files currently present in the WhatsApp Status folder.
     * Returns 0 if the folder is not available or an error occurs.
     */
    fun countAvailable(context: Context): Int {
        return try {
            if (ThemeUtils.isAndroid11OrHigher()) countFromDocumentTree(context) else countFromFileSystem(context)
        } catch (e: Exception) {
            // Failures are only logged at debug level, so callers cannot tell an error apart from
            // an empty folder.
            Log.d("wpdata", "countAvailable: exp ${e.message}")
            0
        }
    }

    // ── Document-tree API ────────────────────────────────────────────────────

    private fun countFromDocumentTree(context: Context): Int {
        // No saved tree URI, an unresolvable tree, or a missing tree all give 0 rather than an
        // error.
        val uriString = AppThemePrefrences.readStringOrDefault(context, "WHATS_APP_URI", null) ?: return 0
        val treeDoc = DocumentFile.fromTreeUri(context, Uri.parse(uriString)) ?: return 0
        if (!treeDoc.exists()) return 0

        // The status folder must be a direct child named ".Statuses" inside the granted tree.
        val statusDir = treeDoc.findFile(".Statuses")
            ?: return 0

        if (!statusDir.exists()) return 0

        return statusDir.listFiles().count { file ->
            val type = file.type.orEmpty()
            // Because && binds tighter than ||, an entry counts if its MIME type is image or
            // video, or if the type is empty and the name has a media extension; other types are
            // rejected even with a media extension.
            type.startsWith("image/") || type.startsWith("video/") ||
                    // Allow files with unknown MIME type but media extension
                    type.isEmpty() && isMediaFileName(file.name)
        }
    }

    // ── Plain File API ───────────────────────────────────────────────────────

    private fun countFromFileSystem(context: Context): Int {
        // Uses the regular WhatsApp status path when that app is available, otherwise the Business
        // path.
        val statusPath = if (ThemeUtils.isWhatsAppAvailable(context)) StorageUtils.STATUS_PATH else StorageUtils.BUSINESS_WP_PATH
        // listFiles returns null for a missing or unreadable directory, giving 0; subdirectories
        // are skipped.
        return File(statusPath).listFiles()
            ?.count { !it.isDirectory && isMediaFileName(it.name) }
            ?: 0
    }

    private fun isMediaFileName(name: String?): Boolean {
        // For "clip.MP4" this yields "mp4", which matches; a name without a dot yields "", which
        // matches nothing, and a null name returns false.
        val ext = name?.substringAfterLast('.', "")?.lowercase(Locale.ROOT) ?: return false
        return ext in MEDIA_EXTENSIONS
    }
}
