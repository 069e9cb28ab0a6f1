/*
 * Builds a list of folders that hold audio files by querying MediaStore's external files
 * collection, running on a background thread through AsyncTaskLoader. On Android Q and later it
 * reads every nonempty audio row and groups rows by bucket ID itself, counting files per folder.
 * On older versions it puts a GROUP BY into the selection, so the provider returns one row per
 * parent with its count. The last result is cached. onStartLoading delivers that cache and then
 * reloads if content changed or nothing is cached, and an observer on audio media triggers reloads
 * until abandon or reset.
 */
package com.ixrovel.music.folder

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.util.SparseArray
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import java.io.File

class AudioFolderLoader(context: Context) :
    AsyncTaskLoader<ArrayList<FolderItem>>(context) {

    /**
     * When this observer fires it calls onContentChanged, which forces a new load while the loader
     * is started.
     */
    private val contentObserver: Loader<ArrayList<FolderItem>>.ForceLoadContentObserver

    /**
     * The last delivered list, handed back on restart so the query does not rerun; it is cleared
     * on reset.
     */
    private var cachedResult: ArrayList<FolderItem>? = null

    /**
     * Keeps registration and unregistration paired, so the observer is attached at most once.
     */
    private var observerRegistered = false

    private var isAndroidQ = false
    /**
     * The Q path uses BUCKET_ID as the grouping key and the DATA file path, whose parent directory
     * names the folder.
     */
    private val bucketProjection = arrayOf(MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.PARENT, MediaStore.Files.FileColumns.DATA)
    /**
     * getAudioFolders reads each folder's file count back through the column named "count()".
     */
    private val bucketProjection2 = arrayOf(" Distinct _id, COUNT(_data) AS totalFiles", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.PARENT, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, "count()")

    // The resolver wraps the selection in parentheses, so the unbalanced ones here close around the GROUP BY clause
    private val bucketSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO + ") GROUP BY (" + MediaStore.Files.FileColumns.PARENT

    /**
     * With no grouping, every matching file comes back as its own row.
     */
    private val bucketSelection2 = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO + " AND " + MediaStore.MediaColumns.SIZE + ">0"

    /**
     * Because rows are sorted by name, in the Q path each folder's first row, which supplies
     * mediaId and dataPath, is its alphabetically first file.
     */
    private val bucketSortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC"

    init {
        contentObserver = ForceLoadContentObserver()
        // Set once here, this flag picks which query path loadAllFolders uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isAndroidQ = true
        }
    }

    /**
     * A failed query or a null cursor yields an empty list rather than an error.
     */
    private fun getAudioFoldersQ(): ArrayList<FolderItem> {
        val foldersList = ArrayList<FolderItem>()

        val cursor = try {
            val collection: Uri = MediaStore.Files.getContentUri("external")
            context.contentResolver.query(collection, bucketProjection, bucketSelection2, null, bucketSortOrder)
        }
        catch (e:Exception){
            return foldersList
        }
        cursor ?: return foldersList

        // Maps bucket ID to folder item; for example, three rows with bucket 42 produce one item
        // with totalCount 3.
        val mediaFolderMap = SparseArray<FolderItem>()

        cursor.use {
            val idCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            // getColumnIndex returns -1 when the column is absent, and then every row lands in
            // bucket -1 as a single folder.
            val bucketIdCol = it.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)
            while (it.moveToNext()) {
                try {
                    val bucketId = if (bucketIdCol != -1) it.getInt(bucketIdCol) else -1
                    val folder = mediaFolderMap.get(bucketId)
                    if (folder == null) {
                        val path = it.getString(displayNameCol)
                        // A null or empty path, or one with no parent, skips the row and leaves
                        // the bucket unmapped, so a later row of that bucket can still create it.
                        val parentDir = if (path == null || path.isEmpty()) null else File(path).parentFile
                        if (parentDir != null) {
                            val mediaItem = FolderItem().apply {
                                mediaId = it.getString(idCol).orEmpty()
                                dataPath = path
                                fileName = parentDir.name
                                this.path = parentDir.path
                                totalCount = 1
                            }
                            mediaFolderMap.append(bucketId, mediaItem)
                        }
                    } else {
                        folder.totalCount++
                    }
                } catch (e: Exception) {
                    Log.d("Error in Audio folder", e.toString())
                }
            }
        }
        // valueAt walks keys in ascending bucket-ID order, so this list follows bucket ID, not
        // name.
        if (mediaFolderMap.size() > 0) {
            for (i in 0 until mediaFolderMap.size()) {
                foldersList.add(mediaFolderMap.valueAt(i))
            }
        }
        return foldersList
    }

    /**
     * Each returned row is already one folder, so its count comes straight from the grouped row.
     */
    private fun getAudioFolders(): ArrayList<FolderItem> {
        val foldersList = ArrayList<FolderItem>()

        val cursor = try {
            context.contentResolver.query(MediaStore.Files.getContentUri("external"), bucketProjection2, bucketSelection, null, bucketSortOrder)
        }
        catch (e:Exception){
            return foldersList
        }
        cursor ?: return foldersList
        cursor.use {
            val idCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameCol = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)

            while (it.moveToNext()) {
                try {
                    val path = it.getString(displayNameCol)
                    val parentDir = path?.run { if (isEmpty()) null else File(this).parentFile }

                    if (parentDir != null) {
                        val mediaItem = FolderItem().apply {
                            mediaId = it.getString(idCol).orEmpty()
                            dataPath = path
                            fileName = parentDir.name
                            this.path = parentDir.path
                            totalCount = it.getInt(it.getColumnIndexOrThrow("count()"))
                        }
                        foldersList.add(mediaItem)
                    }
                } catch (e: Exception) {
                    Log.d("Error in Audio folder", e.toString())
                }
            }
        }

        return foldersList
    }


    private fun loadAllFolders(): ArrayList<FolderItem> {
        if (isAndroidQ) {
            return getAudioFoldersQ()
        }
        return getAudioFolders()
    }

    /**
     * Passing true also reports changes to URIs below the audio content URI.
     */
    private fun registerVideoObserver() {
        if (!observerRegistered) {
            context.contentResolver
                    .registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, contentObserver)
            observerRegistered = true
        }
    }

    private fun unregisterVideoObserver() {
        if (observerRegistered) {
            observerRegistered = false
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    /**
     * A result that arrives after reset or while stopped is dropped uncached; otherwise it is
     * cached before delivery.
     */
    override fun deliverResult(tracks: ArrayList<FolderItem>?) {
        if (isReset || !isStarted) {
            return
        }
        cachedResult = tracks
        super.deliverResult(tracks)
    }

    override fun loadInBackground(): ArrayList<FolderItem> {
        return loadAllFolders()
    }

    /**
     * Abandoning removes the observer but keeps the cached list.
     */
    override fun onAbandon() {
        super.onAbandon()
        unregisterVideoObserver()
    }

    override fun onReset() {
        super.onReset()
        // Make sure the loader has been stopped.
        onStopLoading()
        // Drop the cached result.
        cachedResult = null
        unregisterVideoObserver()
    }

    override fun onStartLoading() {
        if (cachedResult != null) {
            deliverResult(cachedResult)
        }
        // takeContentChanged consumes a change flagged while stopped, so that change triggers
        // exactly one reload here.
        if (takeContentChanged() || cachedResult == null) {
            forceLoad()
        }
        // The observer stays registered across stops and is removed only by abandon or reset.
        registerVideoObserver()
    }

    override fun onStopLoading() {
        cancelLoad()
    }

}
