/*
 * Lists WhatsApp and WhatsApp Business media from shared storage in three ways: java.io.File paths
 * under external storage, document trees whose URIs are kept in shared preferences, and MediaStore
 * queries. The tree methods resolve a saved tree URI, walk to WhatsApp/Media/<folder> or its
 * Business equivalent, and split that folder into "Main" and "Sent" lists. The File methods do a
 * similar split and gather .opus voice notes recursively. The MediaStore methods run on the IO
 * dispatcher and return received images or videos as MediaItem lists, newest first. Tree lookups
 * give empty results until a setter has stored a tree URI.
 */
package com.example.asd_cleaner.cleaner.repo

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile

import com.example.asd_cleaner.cleaner.formatSizeAuto
import com.example.asd_cleaner.cleaner.data.MediaItem

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WhatsAppMediaRepository(private val context: Context) {

    /**
     * Holds the two tree URI strings under whatsapp_root_uri and whatsapp_business_root_uri. The
     * set*RootUri methods write them, and the get*RootUri helpers parse them back with toUri,
     * returning null while they are unset.
     */
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)


    private fun getWhatsAppRootUri(): Uri? {
        return prefs.getString("whatsapp_root_uri", null)?.toUri()
    }

    /**
     * Walks the granted tree down three levels, matching each child by display name, so the tree
     * root must be the directory that contains the WhatsApp folder. A missing level, or an unset
     * or unresolvable root URI, gives null. Every call starts again from the stored URI, so
     * looking up the same folder twice repeats the whole walk.
     */
    private fun findWhatsAppFolder(folderName: String): DocumentFile? {
        val rootUri = getWhatsAppRootUri() ?: return null
        val root = DocumentFile.fromTreeUri(context, rootUri) ?: return null

        return root
            .findFile("WhatsApp")              // 1. Find WhatsApp Root
            ?.findFile("Media")               // 2. Find Media Folder
            ?.findFile(folderName)            // 3. Find Specific Folder (e.g., "WhatsApp Images")
    }

    /**
     * Resolves the folder by plain path under external storage; for example, "WhatsApp Voice
     * Notes" becomes <external>/WhatsApp/Media/WhatsApp Voice Notes. It returns null unless that
     * path exists and is a directory.
     */
    private fun getWhatsAppFolder(folderName: String): File? {
        val root = Environment.getExternalStorageDirectory()
        val folder = File(root, "WhatsApp/Media/$folderName")
        return if (folder.exists() && folder.isDirectory) folder else null
    }


    private fun getBusinessRootUri(): Uri? {
        return prefs.getString("whatsapp_business_root_uri", null)?.toUri()
    }

    /**
     * Same three-level walk as findWhatsAppFolder, but it starts from the Business tree URI and
     * looks first for a child named WhatsApp Business.
     */
    private fun findBusinessFolder(folderName: String): DocumentFile? {
        val rootUri = getBusinessRootUri() ?: return null
        val root = DocumentFile.fromTreeUri(context, rootUri) ?: return null

        return root
            .findFile("WhatsApp Business")    // Business Root Folder
            ?.findFile("Media")              // Business Media Folder
            ?.findFile(folderName)           // Specific Folder (e.g., "WhatsApp Images")
    }

    /**
     * Business counterpart of getWhatsAppFolder, rooted at WhatsApp Business/Media under external
     * storage.
     */
    private fun getBusinessFolder(folderName: String): File? {
        val root = Environment.getExternalStorageDirectory()
        val folder = File(root, "WhatsApp Business/Media/$folderName")
        return if (folder.exists() && folder.isDirectory) folder else null
    }

    private fun getMediaDir(isBusiness: Boolean): File? {
        val root = Environment.getExternalStorageDirectory().absolutePath
        // true selects the regular WhatsApp media folder, false the Business one
        val path = if (isBusiness)
            "$root/WhatsApp/Media"
        else
            "$root/WhatsApp Business/Media"

        val mediaDir = File(path)
        // A missing media directory makes getMediaByFolder return an empty map.
        return if (mediaDir.exists() && mediaDir.isDirectory) mediaDir else null
    }

    /**
     * Reads a media folder through java.io.File. A key appears only when its list is non-empty, so
     * callers must treat a missing "Main" or "Sent" key as no files. isBusiness goes straight to
     * getMediaDir, whose mapping decides which app's folder is read.
     */
    fun getMediaByFolder(folderName: String, isBusiness: Boolean): Map<String, List<File>> {
        val mediaRoot = getMediaDir(isBusiness) ?: return emptyMap()
        val folder = File(mediaRoot, folderName)

        if (!folder.exists() || !folder.isDirectory) return emptyMap()

        val result = mutableMapOf<String, List<File>>()

        // Names are matched as substrings, ignoring case, for files and folders alike. Besides the
        // Sent and Private folders, any file whose name contains "sent", "private" or ".nomedia"
        // is therefore dropped from Main. An unreadable folder (listFiles null) gives an empty
        // list and no Main key.
        val mainImages =
            folder.listFiles()
                ?.filter { !it.name.contains(".nomedia", true) }
                ?.filter {  !it.name.contains("Sent", true)  }
                ?.filter { !it.name.contains("Private", true)  }?.toMutableList()
                ?: mutableListOf()


        if (mainImages.isNotEmpty()) {
            result["Main"] = mainImages
        }

        // listFiles returns null when Sent does not exist, which leaves the key out. The Sent list
        // keeps any subdirectories it holds; only names containing .nomedia are removed.
        val sentFolder = File(folder, "Sent")
        val sentImages =
            sentFolder.listFiles()
                ?.filter { !it.name.contains(".nomedia", true) }
                ?.toMutableList()

        if (!sentImages.isNullOrEmpty()) {
            result["Sent"] = sentImages
        }

        return result
    } fun getMediaByFolders(
        folderName: String,
        type: Boolean,
        stopForMain: Boolean
    ): Map<String, List<DocumentFile>> {

        // Tree-based counterpart of getMediaByFolder: type true searches the regular WhatsApp
        // tree, and false the Business one. Unlike the File version, a key here can map to an
        // empty list.
        val folder = if (type) findWhatsAppFolder(folderName) else findBusinessFolder(folderName)
        if (folder == null) {
            return emptyMap()
        }
        Log.d("wpdata", "getMediaByFolders:afeter folder fetch ")
        val result = mutableMapOf<String, List<DocumentFile>>()

        // DocumentFile.listFiles returns an array even for an empty directory, so an empty folder
        // leaves Main out. Any exception raised while filtering is swallowed and likewise leaves
        // Main out.
        val mainImages = folder.listFiles().toMutableList()
        Log.d("wpdata", "getMediaByFolders:afeter main fetch $mainImages")

        // The .nomedia marker and the Sent and Private subfolders are skipped by name
        try {
            if (!mainImages.isNullOrEmpty()) {
                // Entries are matched by name, so the listing order does not matter. A listing
                // of skipped entries alone still produces a "Main" key, mapped to an empty list.
                mainImages.removeAll { isSkippedEntry(it) }
                result["Main"] = mainImages
            }

        }catch (e: Exception) {
        }

        // The folder is looked up a second time from the stored root instead of reusing folder, so
        // each call walks the tree twice. If Sent is absent, sentImages is null and no Sent key is
        // written.
        val sentFolder: DocumentFile? = if (type)
            findWhatsAppFolder(folderName)?.findFile("Sent")
        else
            findBusinessFolder(folderName)?.findFile("Sent")

        val sentImages = sentFolder?.listFiles()?.toMutableList()

        try {
            if (!sentImages.isNullOrEmpty()) {

                // The .nomedia marker is skipped by name. A Sent folder holding only that marker
                // yields an empty "Sent" list.
                sentImages.removeAll { isSkippedEntry(it) }
                result["Sent"] = sentImages


            }

        } catch (e: Exception) {
        }

        return result
    }

    /**
     * A .nomedia entry is skipped whether it is a file or a directory. Sent and Private are
     * skipped only when they are directories, so a plain file named Sent stays. A null name never
     * matches, so such an entry is kept.
     */
    private fun isSkippedEntry(f: DocumentFile): Boolean =
        f.name.equals(".nomedia", true) ||
            (f.isDirectory && (f.name.equals("Sent", true) || f.name.equals("Private", true)))

    /** One file of a WhatsApp media folder read through the granted document tree. */
    data class SafEntry(val uri: Uri, val name: String, val size: Long, val lastModified: Long)

    /** The received ("Main") and sent files of one media folder. */
    class FolderListing(val main: List<SafEntry>, val sent: List<SafEntry>)

    /**
     * Flattens the tree listing into plain values for callers that don't work with DocumentFile.
     * business is negated because getMediaByFolders treats true as the regular WhatsApp tree. Only
     * files are kept, so subfolders listed in Main or Sent are dropped here, and a missing name
     * becomes "Unknown". The length and lastModified values are read for each entry through the
     * document provider.
     */
    fun getFolderListing(folderName: String, business: Boolean): FolderListing {
        val folders = getMediaByFolders(folderName, !business, true)
        fun entries(key: String) = folders[key].orEmpty().filter { it.isFile }.map {
            SafEntry(it.uri, it.name ?: "Unknown", it.length(), it.lastModified())
        }
        return FolderListing(entries("Main"), entries("Sent"))
    }

    /**
     * Passes straight through to getMediaByFolder with the same flag. fetchFolderMedia,
     * listFolderMedia, readFolderMedia, scanFolderMedia and collectFolderMedia below do exactly
     * the same.
     */
    fun loadFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }

    /**
     * Passes straight through to getMediaByFolders with stopForMain fixed at true. The other
     * *FromTree wrappers below are identical.
     */
    fun loadFolderMediaFromTree(folderName: String, type: Boolean): Map<String, List<DocumentFile>> {
        return getMediaByFolders(folderName, type, true)
    }

    fun fetchFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }

    fun fetchFolderMediaFromTree(folderName: String, type: Boolean): Map<String, List<DocumentFile>> {
        return getMediaByFolders(folderName, type, true)
    }

    fun listFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }

    fun listFolderMediaFromTree(folderName: String, type: Boolean): Map<String, List<DocumentFile>> {
        return getMediaByFolders(folderName, type, true)
    }

    fun readFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }

    fun scanFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }

    fun scanFolderMediaFromTree(folderName: String, type: Boolean): Map<String, List<DocumentFile>> {
        return getMediaByFolders(folderName, type, true)
    }

    fun collectFolderMedia(folder: String, isBusiness: Boolean): Map<String, List<File>> {
        return getMediaByFolder(folder, isBusiness)
    }


    /**
     * Walks depth-first and appends every .opus file beneath dir to the caller's list, keeping
     * listFiles order within each directory. A directory whose listing fails (null) adds nothing,
     * and the walk goes on with its siblings.
     */
    private fun collectOpusFiles(dir: File, accumulatedFiles: MutableList<File>) {
        // Get all children in the current directory
        val children = dir.listFiles() ?: return

        for (child in children) {
            if (child.isDirectory) {
                // Recursive call for subdirectories
                collectOpusFiles(child, accumulatedFiles)
            } else {
                // Check if the file has the .opus extension (case-insensitive)
                if (child.name.endsWith(".opus", ignoreCase = true)) {
                    accumulatedFiles.add(child)
                }
            }
        }
    }

    /**
     * Scans voice notes through File paths: type true reads the regular WhatsApp folder, and false
     * the Business one. The result always holds a "VoiceNotes" key, mapped to an empty list when
     * the folder is missing. getVoiceNotes, by contrast, returns an empty map in that case.
     */
    fun getVoiceNotesByFolder(folderName: String, type: Boolean): Map<String, List<File>> {
        val folder = if (type) getWhatsAppFolder(folderName) else getBusinessFolder(folderName);
        val result = mutableMapOf<String, List<File>>()

        val mainImages = mutableListOf<File>()
        if (folder != null) {
            collectOpusFiles(folder, mainImages)
        }

        result["VoiceNotes"] = mainImages


        return result
    }

    /**
     * Queries MediaStore for videos received into a WhatsApp media folder, newest first by
     * DATE_ADDED, on the IO dispatcher. Any exception, including one thrown partway through the
     * cursor, is swallowed, and the videos collected so far are returned.
     */
    suspend fun getReceivedVideos(folderName: String, type: Boolean): ArrayList<MediaItem.Video> =
        withContext(Dispatchers.IO) {
            val videoList = arrayListOf<MediaItem.Video>()
            try {
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
                ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayOf(MediaStore.Video.Media.RELATIVE_PATH) else emptyArray<String>()

                val selection: String
                val selectionArgs: Array<String>

                // From Android 10 the folder is matched by RELATIVE_PATH. With type true and
                // folderName "WhatsApp Video", the arguments are "%WhatsApp/Media/WhatsApp
                // Video/%" and "%WhatsApp/Media/WhatsApp Video/Sent/%", so files anywhere below
                // the folder match except those under Sent. The leading % lets the path sit under
                // any parent directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    selection = "${MediaStore.Video.Media.RELATIVE_PATH} LIKE ? AND ${MediaStore.Video.Media.RELATIVE_PATH} NOT LIKE ?"

                    val basePath = if (type) "WhatsApp/Media/$folderName"
                    else "WhatsApp Business/Media/$folderName"

                    selectionArgs = arrayOf(
                        "%$basePath/%",
                        "%$basePath/Sent/%"
                    )
                } else {
                    // Before Android 10 the match is on the bucket name, which is the file's
                    // immediate parent folder name, plus a DATA path exclusion for Sent. type
                    // plays no part in this branch, so same-named folders of both apps match.
                    selection = "${MediaStore.Video.Media.BUCKET_DISPLAY_NAME} = ? AND ${MediaStore.Video.Media.DATA} NOT LIKE ?"
                    selectionArgs = arrayOf(
                        folderName,
                        "%$folderName/Sent/%"
                    )
                }

                val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                context.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    "${MediaStore.Video.Media.DATE_ADDED} DESC"
                )?.use { cursor ->

                    val idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                    val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                    val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idCol)
                        // Each item's URI is the table URI with the row id appended, a form the
                        // content resolver can open directly.
                        val contentUri = ContentUris.withAppendedId(uri, id)
                        val title = if (cursor.isNull(nameCol)) null else cursor.getString(nameCol)
                        val dateAdded = cursor.getLong(dateCol)
                        val sizeBytes = if (sizeCol >= 0) cursor.getLong(sizeCol) else null
                        // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to build a
                        // Date in milliseconds. The date is formatted as yyyy/MM/dd in the
                        // device's default locale.
                        val formattedDate = SimpleDateFormat(
                            "yyyy/MM/dd",
                            Locale.getDefault()
                        )
                            .format(Date(dateAdded * 1000))

                        // sizeLong keeps the raw byte count next to the formatted text, with 0
                        // when no size was read. Every item starts unselected.
                        val formattedSize = sizeBytes?.formatSizeAuto() ?: "unknown"
                        videoList.add(
                            MediaItem.Video(
                                uri = contentUri,
                                storage = formattedSize,
                                sizeLong = sizeBytes ?: 0L,
                                isSelected = false,
                                date = formattedDate,
                                name = title ?: "unknown"

                            )
                        )




                    }
                }
            } catch (e: Exception) {
            }


            try {
                Log.d("wpdata","getImagesByFolderImages: ${videoList.size}")
            } catch (e: Exception) {

            }

            videoList
        }

    /**
     * Scans only the regular WhatsApp Voice Notes folder in the tree; the Business tree is not
     * searched. It does not switch dispatchers, so the recursive listing runs in the caller's
     * context. It returns an empty map when the tree or folder can't be found, and otherwise a
     * "VoiceNotes" key even if no .opus file exists.
     */
    suspend fun getVoiceNotes(): Map<String, List<DocumentFile>> {

        val root = findWhatsAppFolder("WhatsApp Voice Notes")
        if (root == null) return emptyMap()

        val data = mutableMapOf<String, List<DocumentFile>>()
        // Recurses into every subdirectory. Entries whose name is null or lacks the .opus suffix
        // (checked ignoring case) are skipped.
        fun collect(dir: DocumentFile, out: MutableList<DocumentFile>) {
            dir.listFiles().forEach { f ->
                if (f.isDirectory) collect(
                    f,
                    out
                ) else if (f.name?.endsWith(".opus", true) == true) out.add(f)
            }
        }

        val list = mutableListOf<DocumentFile>()
        collect(root, list)

        data["VoiceNotes"] = list

        return data
    }

    fun hasBusinessRoot() = getBusinessRootUri() != null

    /**
     * Only records the URI string. Lookups through findBusinessFolder succeed only while the app
     * can still open that tree.
     */
    fun setBusinessRootUri(uri: Uri) {
        prefs.edit { putString("whatsapp_business_root_uri", uri.toString()) }
    }


    fun hasWhatsAppRoot() = getWhatsAppRootUri() != null

    /**
     * Same for the regular WhatsApp tree. hasWhatsAppRoot checks only that a string is stored, not
     * that the tree is still reachable.
     */
    fun setWhatsAppRootUri(uri: Uri) {
        prefs.edit { putString("whatsapp_root_uri", uri.toString()) }
    }

    /**
     * Image counterpart of getReceivedVideos, built on the Images table, with the same selection,
     * sorting, formatting and swallowed-exception behaviour.
     */
    suspend fun getReceivedImages(folderName: String, type: Boolean): ArrayList<MediaItem.Image> =
        withContext(Dispatchers.IO) {
            val imageList = arrayListOf<MediaItem.Image>()
            try {
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayOf(MediaStore.Images.Media.RELATIVE_PATH) else emptyArray<String>()


                val selection: String
                val selectionArgs: Array<String>

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    selection = "${MediaStore.Images.Media.RELATIVE_PATH} LIKE ? AND ${MediaStore.Images.Media.RELATIVE_PATH} NOT LIKE ?"

                    // With type false and folderName "WhatsApp Images", the base is "WhatsApp
                    // Business/Media/WhatsApp Images". The %-wrapped patterns then match it
                    // anywhere in RELATIVE_PATH.
                    val basePath = if (type) "WhatsApp/Media/$folderName"
                    else "WhatsApp Business/Media/$folderName"

                    selectionArgs = arrayOf(
                        "%$basePath/%",
                        "%$basePath/Sent/%"
                    )
                } else {
                    selection = "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ? AND ${MediaStore.Images.Media.DATA} NOT LIKE ?"
                    selectionArgs = arrayOf(
                        folderName,
                        "%$folderName/Sent/%"
                    )
                }

                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                context.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"
                )?.use { cursor ->

                    val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                    val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                    val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idCol)
                        val contentUri = ContentUris.withAppendedId(uri, id)
                        val title = if (cursor.isNull(nameCol)) null else cursor.getString(nameCol)
                        val dateAdded = cursor.getLong(dateCol)
                        val sizeBytes = if (sizeCol >= 0) cursor.getLong(sizeCol) else null
                        val formattedDate = SimpleDateFormat(
                            "yyyy/MM/dd",
                            Locale.getDefault()
                        )
                            .format(Date(dateAdded * 1000))

                        val formattedSize = sizeBytes?.formatSizeAuto() ?: "unknown"
                        imageList.add(
                            MediaItem.Image(
                                uri = contentUri,
                                storage = formattedSize,
                                sizeLong = sizeBytes ?: 0L,
                                isSelected = false,
                                date = formattedDate,
                                name = title ?: "unknown"

                            )
                        )




                    }
                }
            } catch (e: Exception) {
            }


            try {
                Log.d("wpdata","getImagesByFolderImages: ${imageList.size}")
            } catch (e: Exception) {

            }

            imageList
        }

    /**
     * Returns only the Sent subfolder of the chosen tree folder. The result is an empty map when
     * the folder or its Sent child is missing or the listing is empty, and holds a "Sent" key
     * otherwise. Exceptions are not caught here, and the call stays on the caller's dispatcher.
     */
    suspend fun getSentMedia(
        folderName: String,
        type: Boolean
    ): Map<String, List<DocumentFile>> {
        val folder = if (type)
            findWhatsAppFolder(folderName)
        else
            findBusinessFolder(folderName)


        val result = mutableMapOf<String, List<DocumentFile>>()

        val sentFolder: DocumentFile? = folder?.findFile("Sent")


        if (sentFolder != null) {
            val sentFiles = sentFolder.listFiles().toMutableList()

            if (sentFiles.isNotEmpty()) {
                // The .nomedia marker is skipped by name, so a Sent folder holding only that
                // marker maps to an empty list.
                sentFiles.removeAll { isSkippedEntry(it) }
                result["Sent"] = sentFiles
            }

        }

        return result
    }
}
