/*
 * Turns a Uri into a path in a fixed order. File URIs return their path directly, and document
 * URIs of the three system providers are mapped from their document id. Any other content URI
 * falls back to reading its DATA column. queryData is the shared lookup behind the downloads,
 * media and fallback cases. Any exception in getPath is logged and gives null.
 */
package com.ixrovel.themelibrary

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Resolves a file-system path for a file or content URI opened from another app (documents
 * provider, downloads, MediaStore, or a plain file URI). Null when the URI has no local path.
 */
class FileUtils(private val context: Context) {

    fun getPath(uri: Uri?): String? {
        if (uri == null) return null
        try {
            if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                when (uri.authority) {
                    EXTERNAL_STORAGE_AUTHORITY -> {
                        // Ids look like "primary:Music/a.mp3" or "1234-ABCD:Music/a.mp3". The
                        // limit of 2 keeps any later colons inside the relative part. The primary
                        // volume maps under the external storage directory, and any other volume
                        // id maps under /storage/<id>.
                        val parts = docId.split(":", limit = 2)
                        if (parts.size == 2) {
                            return if ("primary".equals(parts[0], ignoreCase = true)) {
                                Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                            } else {
                                "/storage/" + parts[0] + "/" + parts[1]
                            }
                        }
                    }
                    DOWNLOADS_AUTHORITY -> {
                        // A "raw:" id already carries the absolute path. A numeric id is looked up
                        // as a public downloads row. A non-numeric id, or a query that finds
                        // nothing, falls through to the generic content query below.
                        if (docId.startsWith("raw:")) return docId.removePrefix("raw:")
                        docId.toLongOrNull()?.let { id ->
                            val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                            queryData(contentUri, null, null)?.let { return it }
                        }
                    }
                    MEDIA_AUTHORITY -> {
                        val parts = docId.split(":", limit = 2)
                        if (parts.size == 2) {
                            // An id like "audio:42" picks the audio table, and 42 is matched
                            // against _id. Unknown types use the external files table. This branch
                            // returns even when the query finds nothing.
                            val contentUri = when (parts[0]) {
                                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                else -> MediaStore.Files.getContentUri("external")
                            }
                            return queryData(contentUri, "_id=?", arrayOf(parts[1]))
                        }
                    }
                }
            }
            // Reached by non-document content URIs, by document URIs from other authorities, and
            // by provider branches that did not return, e.g. a storage id with no colon.
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                return queryData(uri, null, null)
            }
        } catch (e: Exception) {
            logException(e)
        }
        return null
    }

    private fun queryData(uri: Uri, selection: String?, args: Array<String>?): String? {
        return try {
            // use closes the cursor. A null cursor, an empty result or a missing DATA column all
            // give null. Query errors are dropped here without logging.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use { c ->
                if (c.moveToFirst()) {
                    val index = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0) c.getString(index) else null
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
        private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
        private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"

        /** The URI comes from one of the system document providers (storage, downloads, media). */
        @JvmStatic
        fun isProviderUri(uri: Uri): Boolean =
            uri.authority == EXTERNAL_STORAGE_AUTHORITY || uri.authority == DOWNLOADS_AUTHORITY || uri.authority == MEDIA_AUTHORITY
    }
}
