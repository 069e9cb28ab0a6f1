/*
 * Opens a file path in the matching viewer. openFile handles APKs on the calling thread; every
 * other path goes to a worker thread, where openFileByType builds a content URI and a MIME type
 * (forced by openAsType or detected from the file) and dispatches on it. Video goes to the in-app
 * player or a Cast session, images to FullScreenPhotos with the rest of their MediaStore bucket,
 * audio to the music queue, and anything else to an external app via ACTION_VIEW. UI work such as
 * launching screens and showing error toasts is posted back with runOnUiThread. Screens that take
 * a list get it through ExoPlayerDataHolder or PhotoDataHolder, which are filled before the
 * activity starts.
 */
package com.simplemobiletools.filemanager.pro.extensions

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import com.example.common_player.activity.CommonPlayerMainActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.play.showFloatingMessage
import com.ixrovel.music.MusicUtils
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.utils.PhotoDataHolder
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.logThrowable
import com.simplemobiletools.commons.extensions.getFinalUriFromPath
import com.simplemobiletools.commons.extensions.getMimeType
import com.simplemobiletools.commons.extensions.getMimeTypeFromUri
import com.simplemobiletools.commons.extensions.getUriMimeType
import com.simplemobiletools.commons.extensions.sharePathsIntent
import com.simplemobiletools.commons.extensions.showErrorToast
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.extensions.tryGenericMimeType
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.helpers.isNougatPlus

import es.dmoral.toasty.Toasty

import java.io.File

/**
 * Only APKs (unless forceChooser is set) are launched here directly; all other files, and APKs
 * with forceChooser, take the background path. Any exception thrown on either path is swallowed,
 * so the caller never sees a failure.
 */
fun Activity.openFile(path: String, forceChooser: Boolean, openAsType: Int = 0) {
    try {
        // The suffix check ignores case, so "Setup.APK" with forceChooser=false takes this branch;
        // with forceChooser=true the same file goes to the chooser in openFileByType instead.
        if (!forceChooser && path.endsWith(".apk", true)) {
            val newUri: Uri = if (isNougatPlus()) {
                FileProvider.getUriForFile(this, "com.ixrovel.music.videoplayer.provider", File(path))
            } else {
                Uri.fromFile(File(path))
            }

            val mime = getMimeTypeFromUri(newUri)
            Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(newUri, mime)
                // The read grant lets the receiving installer open the content URI, which it could
                // not read on its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // Checking for a handler first avoids ActivityNotFoundException when no app can
                // open the file.
                if (resolveActivity(packageManager) != null) {
                    startActivity(this)
                } else {
                    toast(com.simplemobiletools.commons.R.string.no_app_found)
                }
            }
            // Returning here keeps an APK from also being dispatched by openFileInBackground.
            return
        }
        openFileInBackground(path, forceChooser, openAsType, this)
    } catch (ignored : Exception){

    }
}

/**
 * Returns null only for a null path. A missing folder, an unreadable folder or a failed listing
 * gives an empty list. Only image files are listed; dot-prefixed entries are skipped.
 */
fun listMediaFiles(path: String?): List<MediaStoreData>? {
    if(path == null) return null
    val file = File(path)
    val mediaFiles: MutableList<MediaStoreData> = mutableListOf()
    try {
         // listFiles returns null for an unreadable folder, and the safe call then adds nothing.
         if (file.exists()) {
            file.listFiles()?.forEach {
                // The MIME type comes from the file path, so "a.jpg" is kept while ".cover.jpg"
                // (hidden) and a "notes.txt" file are skipped.
                if (it != null && !it.name.startsWith(".") && it.isFile && it.path.getMimeType().startsWith("image")) {
                    mediaFiles.add(
                        MediaStoreData(
                            0L,
                            it.path,
                            it.length(),
                            "",
                            0L,
                            it.lastModified(),
                            0,
                            Utils.formatDateHeader(it.lastModified()),
                            "",
                            it.path
                        )
                    )
                }
            }
        }
    }catch (e : Exception){
        logThrowable(e)
    }
    return if(mediaFiles.size > 0) mediaFiles.toList() else mediaFiles
}

// An empty result means the MIME type is detected from the file itself
fun getMimeType(type : Int) : String{
    return when(type){
        0 -> ""
        1 -> "text/*"
        2-> "image/*"
        3-> "audio/*"
        4-> "video/*"
        else -> "*/*"
    }
}



/**
 * A missing or zero-length file shows the corrupted-file message and opens nothing. The empty list
 * is filled with the single tapped image inside openImageInGallery.
 */
private fun openImage(activity: Activity, imagePath: String, mimeType: String, bucketArray: Array<String>) {
    try {
        val list = ArrayList<MediaStoreData>()
        val file = File(imagePath)
        if (!file.exists() || file.length() <= 0) {
            showFloatingMessage(activity, activity.getString(R.string.file_is_corrupted))
            return
        }
        // The gallery step queries MediaStore, so it runs on a worker thread and only posts the
        // launch back to the UI thread.
        ensureBackgroundThread {
            openImageInGallery(imagePath, file, mimeType, list, activity, bucketArray)
        }
    } catch (ignored: Exception) {
        activity.runOnUiThread {
            showErrorToastOnUiThread(activity)
        }
    }
}

private fun openImageInGallery(
    imagePath: String,
    file: File,
    mimeType: String,
    list: ArrayList<MediaStoreData>,
    activity: Activity,
    bucketArray: Array<String>
) {
    // This one-item list is the fallback used when the bucket yields too few images.
    list.add(
        MediaStoreData(
            0L, imagePath, file.length(), mimeType, 0L,
            file.lastModified(), 0, null, "", imagePath
        )
    )
    val photos = activity.getMediaListFromBuckets(bucketArray)
    // A bucket needs at least two images to be shown as a browsable set. For five images with the
    // tapped one third newest, position is 2; a path not yet indexed gives -1, coerced to 0.
    if (photos != null && photos.isNotEmpty() && photos.size > 1) {
        val position = photos.positionOfPath(imagePath)
        activity.runOnUiThread {
            openPhotoListAt(activity, photos, position)
        }
    } else {
        activity.runOnUiThread {
            openPhotoList(activity, list)
        }
    }
}

private fun openPhotoListAt(activity: Activity, list: List<MediaStoreData>, position: Int) {
    FullScreenPhotos.launch(
        activity,
        FullScreenPhotos::class.java,
        list,
        position
    )
}

/**
 * The single-image list always opens at index 0.
 */
private fun openPhotoList(activity: Activity, list: ArrayList<MediaStoreData>) {
    FullScreenPhotos.launch(
        activity,
        FullScreenPhotos::class.java,
        list,
        0,
    )
}

private fun showErrorToastOnUiThread(activity: Activity) {
    Toasty.error(
        activity.applicationContext,
        activity.getString(R.string.error_sorry_for_inconvenience),
        Toast.LENGTH_LONG,
        true
    ).show()
}

/**
 * The cursor lists the library's music plus this file, sorted by title. The song is located by its
 * id, so an unknown id (-1) starts playback at the first song; a null cursor does nothing.
 */
private fun playAudioFile(activity: Activity, newUri: Uri, path: String) {
    val songCursor: Cursor? = activity.getAudioCursor(path)
    if (songCursor == null) {
    } else {
        try {
            val songList = MusicUtils.getSongListForCursor(songCursor)
            val songPosition = songList.positionOfSongId(activity.getSongIdFromPath(path))
            MusicUtils.playAll(activity, songList, songPosition)
            val i = Intent("com.music.rocks.PLAYBACK_NOTIFICATION")
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK, so the playback
            // screen starts as the root of a fresh task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.putExtra("FROM_MUSIC", true)
            i.putExtra("IS_SLIDING_OPEN",true)
            activity.startActivity(i)
        } catch (se: IllegalArgumentException) {
        }
    }
}

/**
 * The receiver resolves the URI and the external handlers, while the activity parameter is the one
 * passed to the video, image and audio paths.
 */
fun Activity.openFileInBackground(path: String, forceChooser: Boolean, openAsType: Int, activity: Activity) {
    ensureBackgroundThread {
        openFileByType(this, path, openAsType, activity, forceChooser)
    }
}

private fun openFileByType(
    activity: Activity,
    path: String,
    openAsType: Int,
    parentActivity: Activity,
    forceChooser: Boolean
) {

    // A path that yields no URI ends the call silently.
    val newUri = activity.getFinalUriFromPath(path, "com.ixrovel.music.videoplayer.provider") ?: return
    val mime = getMimeType(openAsType).ifEmpty { activity.getUriMimeType(path, newUri) }

    val intent = Intent()
    when {
        mime.contains("video") -> {
            playVideoFile(path, parentActivity)
        }
        mime.contains("image") -> {
            // The bucket id becomes a one-element string array used as the selection argument in
            // getMediaListFromBuckets.
            openImage(parentActivity, path, mime, arrayOf("" + Utils.getBucketId(parentActivity, newUri)))
        }
        mime.contains("audio") -> {
            playAudioFile(parentActivity, newUri, path)
        }
        else -> {
            intent.apply {
                action = Intent.ACTION_VIEW
                setDataAndType(newUri, mime)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The extra carries the raw filesystem path alongside the content URI.
                putExtra("real_file_path_2", path)

                if (resolveActivity(activity.packageManager) != null) {
                    val chooser = Intent.createChooser(this, activity.getString(com.simplemobiletools.commons.R.string.open_with))
                    try {
                        // The chooser is always built, but it is shown only when forceChooser is
                        // set; otherwise the default handler opens the file directly.
                        activity.startActivity(if (forceChooser) chooser else this)
                    } catch (e: Exception) {
                        activity.showErrorToast(e)
                    }
                } else if (!activity.tryGenericMimeType(this, mime, newUri)) {
                    activity.toast(com.simplemobiletools.commons.R.string.no_app_found)
                }
            }
        }
    }
}

/**
 * Builds a VideoFileInfo from the file and its metadata. If the file has a parent folder,
 * FetchVideoFileService takes over on a thread pool; otherwise a one-item list is played through
 * Cast or the local player. Any exception is only logged.
 */
fun playVideoFile(path:String, activity: Activity){
    try {
        val file = File(path)
        val videoFile = VideoFileInfo()
        videoFile.file_name = file.name
        videoFile.uri = Uri.fromFile(file)
        videoFile.file_path = file.absolutePath
        videoFile.createdTime = file.lastModified()
        val cursor =
            activity.contentResolver.query(
                Uri.fromFile(file),
                arrayOf(MediaStore.Video.Media.BOOKMARK),
                null,
                null,
                null
            )
        if (cursor != null) {
            videoFile.lastPlayedDuration =
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BOOKMARK))
        }
        val mediadataRetriever = MediaMetadataRetriever()
        // setDataSource throws for an unreadable file, which lands in the outer catch, so nothing
        // plays.
        mediadataRetriever.setDataSource(file.absolutePath)
        val sVideoDuration =
            mediadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        if (sVideoDuration != null) {
            // The duration is a millisecond string, so "125000" becomes 125000L; a missing value
            // falls back to 0.
            val duration = sVideoDuration.toLong()
            videoFile.setFileInfo(FileSpecUtils.getInfo(file.length(), duration,R.array.video))
        } else {
            videoFile.setFileInfo(FileSpecUtils.getInfo(file.length(),0L,R.array.video))
        }
        videoFile.isDirectory = false
        videoFile.setFindDuplicate(false)
        val intentRateUs = java.util.ArrayList<VideoFileInfo>()
        intentRateUs.add(videoFile)
        val fileNamePath = videoFile.file_path
        fileNamePath?.let {
            // The parent path is empty only when the file does not exist, which selects the
            // one-item branch below.
            val parentPath = if (file.exists()) file.parentFile.path else ""
            if (parentPath != null && !parentPath.equals("", ignoreCase = true)) {
                val progressTask =
                    FetchVideoFileService(activity, videoFile.file_path, parentPath, false)
                // THREAD_POOL_EXECUTOR runs this task in parallel instead of on AsyncTask's
                // default serial queue; the varargs array is empty.
                progressTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0)
                )
            } else {
                // The holder is filled before casting or launching, and the index 0 passed to Cast
                // and as POS refers to its only entry.
                ExoPlayerDataHolder.setVideoList(intentRateUs)
                var castSession: CastSession? = null
                try {
                    // getSharedInstance throws when Cast is unavailable on the device; the catch
                    // leaves castSession null, so the local player is used.
                    castSession = CastContext.getSharedInstance(activity)
                        .sessionManager
                        .currentCastSession
                } catch (ex: Exception) {

                }
                if (castSession != null) {
                    ChromeCastUtils.castVideoWhenChromeCastConnected(0, activity,castSession)
                } else {

                    val intent = Intent(activity.applicationContext, CommonPlayerMainActivity::class.java)
                    // CLEAR_TOP brings an existing player instance in the task to the front
                    // instead of stacking another one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("POS",0)
                    intent.putExtra("DURATION", 0)
                    activity.startActivity(intent)
                }
            }
        }
    } catch (e: Exception) {
        Log.e("Exception",e.toString())
    }

}

/**
 * Always shows the chooser. The MIME type is always detected because getMimeType(0) is empty.
 */
fun Activity.openFileWithAnyApp(path:String){
    ensureBackgroundThread {
        openFileWithChooser(this, path)
    }
}

private fun openFileWithChooser(activity: Activity, path: String) {

    val newUri = activity.getFinalUriFromPath(path, "com.ixrovel.music.videoplayer.provider") ?: return
    val mime = getMimeType(0).ifEmpty {
        activity.getUriMimeType(path, newUri)
    }

    Intent().apply {
        action = Intent.ACTION_VIEW
        setDataAndType(newUri, mime)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putExtra("real_file_path_2", path)

        if (resolveActivity(activity.packageManager) != null) {
            val chooser = Intent.createChooser(this, activity.getString(com.simplemobiletools.commons.R.string.open_with))
            try {
                activity.startActivity(chooser)
            } catch (e: NullPointerException) {
                activity.showErrorToast(e)
            }
        } else if (!activity.tryGenericMimeType(this, mime, newUri)) {
            activity.toast(com.simplemobiletools.commons.R.string.no_app_found)
        }
    }
}


fun Activity.shareFilePaths(paths: ArrayList<String>) {
    // Shares through the same FileProvider authority used for opening, so receivers get content
    // URIs.
    sharePathsIntent(paths, "com.ixrovel.music.videoplayer.provider")
}

fun Activity.openMediaFileInBackground(path: String, activity: Activity) {
    // This try covers only scheduling the worker; failures inside it are handled by
    // openMediaInFolder.
    try {
        ensureBackgroundThread {
            openMediaInFolder(path, activity)
        }
    }catch (ignored : Exception){

    }
}

/**
 * Unlike openImage, the sibling images come from the file's folder on disk rather than from
 * MediaStore, and the gallery is opened with FROM_TRASH set.
 */
private fun openMediaInFolder(
    imagePath: String,
    activity: Activity
) {
    try {
        val file = File(imagePath)
        if (!file.exists() || file.length() <= 0) {
            showFloatingMessage(activity, activity.getString(R.string.file_is_corrupted))
            return
        }
        val list = java.util.ArrayList<MediaStoreData>()
        list.add(
            MediaStoreData(
                0L, imagePath, file.length(), "", 0L,
                file.lastModified(), 0, null, "", imagePath
            )
        )

        // "/a/b/c.jpg" gives "/a/b". A path without "/" makes lastIndexOf return -1, substring
        // throws, and the catch shows the error toast.
        val imFolder = imagePath.substring(0,imagePath.lastIndexOf("/"))
        // This lists every non-hidden image in the folder, including the tapped file itself.
        val photos = listMediaFiles(imFolder)
        // The listing comes straight from the folder, so its order is whatever listFiles returns.
        // The tapped file's position is found by comparing paths.
        if (photos != null && photos.isNotEmpty() && photos.size > 1) {
            val position = photos.positionOfPath(imagePath)
            activity.runOnUiThread {
                openTrashPhotoAt(activity, position, photos)
            }
        } else {
            activity.runOnUiThread {
                openTrashPhotos(activity, list)
            }
        }
    } catch (ignored: Exception) {
        activity.runOnUiThread {
            showErrorToast(activity)
        }
    }
}

/**
 * The list goes into PhotoDataHolder before the start. startActivityForResult with request code
 * 201 routes the gallery's result back to this activity.
 */
private fun openTrashPhotoAt(activity: Activity, position: Int, photos: List<MediaStoreData>?) {
    val intent = Intent(activity, FullScreenPhotos::class.java)
    intent.putExtra("POS", position)
    intent.putExtra("FROM_TRASH", true)
    PhotoDataHolder.setPhotoList(photos)
    activity.startActivityForResult(intent, 201)
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
}

/**
 * Same launch as openTrashPhotoAt, but with only the tapped file, opened at index 0.
 */
private fun openTrashPhotos(activity: Activity, list: ArrayList<MediaStoreData>) {
    val intent = Intent(activity, FullScreenPhotos::class.java)
    intent.putExtra("POS", 0)
    intent.putExtra("FROM_TRASH", true)
    PhotoDataHolder.setPhotoList(list)
    activity.startActivityForResult(intent, 201)
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
}

private fun showErrorToast(activity: Activity) {
    Toasty.error(
        activity.applicationContext,
        activity.getString(R.string.error_sorry_for_inconvenience),
        Toast.LENGTH_LONG,
        true
    ).show()
}

/**
 * The images of the given MediaStore buckets, or of all buckets for null, newest first.
 */
fun Activity.getMediaListFromBuckets(bucketIds: Array<String>?): List<MediaStoreData> {
    val list = ArrayList<MediaStoreData>()
    val projection = arrayOf(
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION
    )
    // Each bucket id gets one placeholder, so two ids give "bucket_id IN (?, ?)"; a null array
    // means no selection, which covers every image.
    val selection = bucketIds?.let { ids -> "${MediaStore.Images.Media.BUCKET_ID} IN (${ids.joinToString { "?" }})" }
    try {
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, bucketIds, "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped, since the gallery matches entries by path.
                val path = cursor.getString(1) ?: continue
                // MediaStore stores DATE_MODIFIED in seconds; multiplying by 1000 puts it in
                // milliseconds like File.lastModified, so 1000 s becomes 1,000,000 ms.
                val dateModified = cursor.getLong(5) * 1000
                list.add(
                    MediaStoreData(
                        cursor.getLong(0), path, cursor.getLong(2), cursor.getString(3) ?: "", cursor.getLong(4), dateModified,
                        cursor.getInt(6), Utils.formatDateHeader(dateModified), "", path
                    )
                )
            }
        }
    } catch (e: Exception) {
        // On a query failure the rows read so far are returned, which may be none.
        logThrowable(e)
    }
    return list
}

/**
 * An unknown path gives -1, which is coerced to 0 so the viewer opens at the first item.
 */
fun List<MediaStoreData>.positionOfPath(path: String) = indexOfFirst { it.path == path }.coerceAtLeast(0)

/**
 * The songs of the music library, together with the file at path even when it is not flagged as
 * music; that file is found among them by its path.
 */
private fun Activity.getAudioCursor(path: String): Cursor? {
    return try {
        // Only _ID is projected because MusicUtils builds the queue from song ids; sorting by
        // TITLE fixes the queue order.
        contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID),
            "${MediaStore.Audio.Media.IS_MUSIC} != 0 OR ${MediaStore.Audio.Media.DATA} = ?", arrayOf(path), MediaStore.Audio.Media.TITLE
        )
    } catch (e: Exception) {
        null
    }
}

/**
 * Returns -1 when no row has this exact path or the query fails, and positionOfSongId then maps
 * that to position 0.
 */
private fun Activity.getSongIdFromPath(path: String): Long {
    try {
        contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID), "${MediaStore.Audio.Media.DATA} = ?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
    } catch (ignored: Exception) {
    }
    return -1L
}

/**
 * A missing id gives -1 from indexOf, which is coerced to 0.
 */
private fun LongArray.positionOfSongId(songId: Long) = indexOf(songId).coerceAtLeast(0)
