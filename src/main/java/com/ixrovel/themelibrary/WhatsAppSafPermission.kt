package com.ixrovel.themelibrary

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WhatsAppSafPermission {

    /**
     * A grant matches when its tree path equals the target or is a parent folder of it, so a tree
     * at Android/media/com.whatsapp matches Android/media/com.whatsapp/WhatsApp/Media. The "/"
     * suffix stops it matching the sibling com.whatsapp.w4b. The first match wins, and no match
     * gives null.
     */
    private fun findPersistedUri(context: Context, relativeDocPath: String): Uri? {
        val cr = context.contentResolver
        return cr.persistedUriPermissions.firstOrNull { perm ->
            perm.isReadPermission && getTreeDocumentPath(perm.uri)?.let { docPath ->
                relativeDocPath == docPath || relativeDocPath.startsWith("$docPath/")
            } == true
        }?.uri
    }

    @JvmStatic
    fun ensureStatusUri(context: Context) {
        // The work runs on a new IO scope, so this returns before the preference is read or
        // written and callers cannot wait for the result.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val already = AppThemePrefrences.readStringOrDefault(context, "WHATS_APP_URI", null)
            if (!already.isNullOrEmpty()) return@launch

            // Try regular WhatsApp first, then WhatsApp Business
            val regularUri = getMediaDocumentUri(context, inBusinessPath = false)
            // Regular WhatsApp is preferred, and the Business path is tried only when no regular
            // grant matches. If neither matches, nothing is saved.
            if (regularUri == null) {
                val businessUri = getMediaDocumentUri(context, inBusinessPath = true) ?: return@launch
                AppThemePrefrences.saveString(context, "WHATS_APP_URI", businessUri.toString())
            } else
            AppThemePrefrences.saveString(context, "WHATS_APP_URI", regularUri.toString())
        }
    }

    @JvmStatic
    fun hasPermission(context: Context, business: Boolean): Boolean {
        return findPersistedUri(context, getBasePath(business)) != null
    }

    @JvmStatic
    fun hasMediaPermission(context: Context, business: Boolean): Boolean {
        return findPersistedUri(context, getMediaPath(business)) != null
    }

    /**
     * This is the target folder for media lookups, and getBasePath is its package-level parent, so
     * a grant on the base folder also covers media.
     */
    private fun getMediaPath(business: Boolean) =
        if (business) "Android/media/com.whatsapp.w4b/WhatsApp Business/Media"
        else "Android/media/com.whatsapp/WhatsApp/Media"

    @JvmStatic
    fun getMediaUri(context: Context, business: Boolean): Uri? {
        return findPersistedUri(context, getMediaPath(business))
    }

    /**
     * Example: a tree at Android/media/com.whatsapp with business false gives "WhatsApp/Media", so
     * the result is ["WhatsApp", "Media"]. If the tree path is not a prefix of the target,
     * removePrefix changes nothing and every segment of the target is returned.
     */
    @JvmStatic
    fun getRelativePathSegments(treeUri: Uri, business: Boolean): Array<String> {
        val targetPath = getMediaPath(business)
        val docPath = getTreeDocumentPath(treeUri) ?: return emptyArray()
        if (targetPath == docPath) return emptyArray()
        val relative = targetPath.removePrefix("$docPath/")
        return relative.split('/').filter { it.isNotEmpty() }.toTypedArray()
    }

    @JvmStatic
    fun persistTreeUri(context: Context, treeUri: Uri, takeFlags: Int) {
        // Any exception from taking the grant is ignored, and the URI is still saved.
        try { context.contentResolver.takePersistableUriPermission(treeUri, takeFlags) } catch (_: Exception) {}
        // Save as document URI, falling back to the tree URI
        val docUri = toDocumentUri(treeUri)
        // The stored value is the Media document URI when the tree covers that folder, otherwise
        // the raw tree URI.
        AppThemePrefrences.saveString(context, "WHATS_APP_URI", (docUri ?: treeUri).toString())
    }

    private fun getBasePath(business: Boolean) =
        if (business) "Android/media/com.whatsapp.w4b" else "Android/media/com.whatsapp"

    @JvmStatic
    fun getMediaDocumentUri(context: Context, inBusinessPath: Boolean): Uri? {
        val treeUri = findPersistedUri(context, getMediaPath(inBusinessPath)) ?: return null
        return toDocumentUri(treeUri)
    }

    @JvmStatic
    fun toDocumentUri(treeUri: Uri): Uri? {
        val docPath = getTreeDocumentPath(treeUri) ?: return null
        // Business or regular is decided by whether the tree path contains the Business package
        // name.
        val targetPath = getMediaPath(docPath.contains("com.whatsapp.w4b"))
        // The tree must be the Media folder or one of its parents; a tree below Media, such as
        // .../Media/.Statuses, gives null.
        if (targetPath != docPath && !targetPath.startsWith("$docPath/")) return null
        return try {
            // The document id is built on the primary storage volume, whatever volume the tree
            // itself names.
            DocumentsContract.buildDocumentUriUsingTree(treeUri, "primary:$targetPath")
        } catch (_: Exception) { null }
    }

    private fun getTreeDocumentPath(treeUri: Uri): String? {
        return try {
            val docId = DocumentsContract.getTreeDocumentId(treeUri)
            // Example: the id "primary:Android/media/com.whatsapp" becomes
            // "Android/media/com.whatsapp"; only the first colon splits. A URI that is not a tree
            // throws, which yields null.
            if (docId.contains(":")) docId.substring(docId.indexOf(':') + 1) else docId
        } catch (_: Exception) { null }
    }

    @JvmStatic
    fun init(context: Context) = ensureStatusUri(context)

    @JvmStatic
    fun initialize(context: Context) = ensureStatusUri(context)

    @JvmStatic
    fun hasFolderPermission(context: Context, business: Boolean): Boolean = hasPermission(context, business)

    @JvmStatic
    fun persistPermission(context: Context, treeUri: Uri, takeFlags: Int) = persistTreeUri(context, treeUri, takeFlags)

    @JvmStatic
    fun persistUriPermission(context: Context, treeUri: Uri, takeFlags: Int) = persistTreeUri(context, treeUri, takeFlags)
}
