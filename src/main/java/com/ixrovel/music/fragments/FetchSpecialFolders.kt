/*
 * Builds folder entries for a few fixed app media directories under a storage root and hands them
 * to a view model. getSpecialFolders runs on an IO coroutine and asks each directory helper for a
 * VideoFolderinfo. It keeps the non-null results in a fixed order: Telegram video, Telegram
 * documents, then either hidden video folders or the WhatsApp sent folder. Each helper returns
 * null unless its directory exists and holds at least one file that VideoFileFilter accepts, and
 * it tags the entry with newText when the directory changed after lastOpenTime. The collected list
 * goes to VideoFolderViewModel.addFolders on the main thread.
 */
package com.ixrovel.music.fragments

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFolderinfo
import com.velvodor.fenster.videodata.VideoFileFilter
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.logThrowable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns an entry for the WhatsApp sent video directory, or null when it is absent, not a
 * directory, holds no accepted video files, or any check throws.
 */
fun getWhatsAppSentFolder(rootPath: String, lastOpenTime: Long, newText: String): VideoFolderinfo? {
    try {
        val path = "$rootPath/WhatsApp/Media/WhatsApp Video/Sent"
        val file = File(
            path
        )
        if (file.exists() && file.isDirectory) {
            // Only direct children are listed, so videos in subfolders are not counted and do not
            // make the folder appear. A null result from listFiles is treated like an empty
            // folder.
            val data = file.listFiles(VideoFileFilter())
            if(data != null && data.isNotEmpty()){
                var videoFolderinfo = VideoFolderinfo()
                // fileCount holds the number as text, e.g. 12 matching files give "12".
                videoFolderinfo.fileCount = ""+data.size
                videoFolderinfo.folderPath = file.absolutePath
                videoFolderinfo.fileSize = file.length()
                videoFolderinfo.folderName = file.name
                videoFolderinfo.last_modified = file.lastModified()
                val currentLastFolderFileModifiedTime = videoFolderinfo.last_modified
                // The directory's own modification time is compared. With lastOpenTime 1000 and
                // lastModified 1500, newTag is set. With lastOpenTime 0, the entry is never
                // tagged.
                if(lastOpenTime > 0 && currentLastFolderFileModifiedTime > lastOpenTime){
                    videoFolderinfo.newTag = newText
                }
                return videoFolderinfo
            }
        }

    } catch (ex: Exception) {
        // Any exception, such as a SecurityException from the file checks, is only logged, and the
        // function falls through to return null.
        Log.d("Error in Whats app", ex.toString())
    }
    return null
}

/**
 * Returns at once. The work runs in the view model's scope on Dispatchers.IO, so clearing the view
 * model cancels it and addFolders is then not called.
 */
fun getSpecialFolders(rootPath: String, lastOpenTime: Long, newText: String, callBack: VideoFolderViewModel) {
    callBack.viewModelScope.launch(Dispatchers.IO) {
        // The hidden-files preference is read once per call and decides which branch below
        // supplies the last entries.
        val shouldShowHiddenFiles = AppThemePrefrences.shouldShowHiddenFiles()
        val backupDirVideoInfo = ArrayList<VideoFolderinfo>()
        getTelegramVideoFolder(rootPath,lastOpenTime,newText)?.let {
            backupDirVideoInfo.add(it)
        }

        getTelegramDocumentsFolder(rootPath,lastOpenTime,newText)?.let {
            backupDirVideoInfo.add(it)
        }
        if (shouldShowHiddenFiles) {
            try {
                // The WhatsApp sent folder is only added when no hidden video folder was found
                val returnedValue =
                    RootHelper.getHidenVideoFolderIfExistWithVideo(ThemeAppContextImpl.getAppContext())
                // A non-empty result adds every returned hidden folder after the two Telegram
                // entries.
                if (returnedValue != null && returnedValue.size > 0) {
                    backupDirVideoInfo.addAll(returnedValue)
                }
                else
                {
                    getWhatsAppSentFolder(rootPath,lastOpenTime,newText)?.let {
                        backupDirVideoInfo.add(it)
                    }
                }
            } catch (ex: Exception) {
                // If the hidden-folder lookup throws, the exception is logged and neither hidden
                // folders nor the WhatsApp sent folder are added.
                logThrowable(Throwable("Issue in fetching hidden file", ex))
            }
        } else {
            getWhatsAppSentFolder(rootPath,lastOpenTime,newText)?.let {
                backupDirVideoInfo.add(it)
            }
        }

        // addFolders is called on the main thread even when the list is empty.
        withContext(Dispatchers.Main) {
            callBack.addFolders(backupDirVideoInfo)
        }
    }
}



/**
 * Applies the same checks and newText tagging as getWhatsAppSentFolder to the Telegram Documents
 * directory. Only files that VideoFileFilter accepts are counted, so other document files neither
 * count nor make the folder appear.
 */
fun getTelegramDocumentsFolder(rootPath: String, lastOpenTime: Long, newText: String): VideoFolderinfo? {
    try {
        val path = "$rootPath/Telegram/Telegram Documents"
        Log.d("@PATH ","@PATH  $path")
        val file = File(
            path
        )
        if (file.exists() && file.isDirectory) {
            val data = file.listFiles(VideoFileFilter())
            if(data != null && data.isNotEmpty()){
                var videoFolderinfo = VideoFolderinfo()
                videoFolderinfo.fileCount = ""+data.size
                videoFolderinfo.folderPath = file.absolutePath
                videoFolderinfo.fileSize = file.length()
                videoFolderinfo.folderName = file.name
                videoFolderinfo.last_modified = file.lastModified()
                val currentLastFolderFileModifiedTime = videoFolderinfo.last_modified
                if(lastOpenTime > 0 && currentLastFolderFileModifiedTime > lastOpenTime){
                    videoFolderinfo.newTag = newText
                }
                return videoFolderinfo
            }
        }
    } catch (ex: Exception) {
        Log.d("Error in Whats app", ex.toString())
    }
    return null
}

/**
 * Works like getTelegramDocumentsFolder for the Telegram Video directory. getSpecialFolders adds
 * its result first.
 */
fun getTelegramVideoFolder(rootPath: String, lastOpenTime: Long, newText: String): VideoFolderinfo? {
    try {
        val path = "$rootPath/Telegram/Telegram Video"
        Log.d("@PATH ","@PATH  $path")
        val file = File(
            path
        )
        if (file.exists() && file.isDirectory) {
            val data = file.listFiles(VideoFileFilter())
            if(data != null && data.isNotEmpty()){
                var videoFolderinfo = VideoFolderinfo()
                videoFolderinfo.fileCount = ""+data.size
                videoFolderinfo.folderPath = file.absolutePath
                videoFolderinfo.fileSize = file.length()
                videoFolderinfo.folderName = file.name
                videoFolderinfo.last_modified = file.lastModified()
                val currentLastFolderFileModifiedTime = videoFolderinfo.last_modified
                if(lastOpenTime > 0 && currentLastFolderFileModifiedTime > lastOpenTime){
                    videoFolderinfo.newTag = newText
                }
                return videoFolderinfo
            }
        }

    } catch (ex: Exception) {
        Log.d("Error in Whats app", ex.toString())
    }
    return null
}
