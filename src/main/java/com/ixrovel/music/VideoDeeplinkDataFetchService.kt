/*
 * Resolves a deep-link intent's video URI to a file on disk, lists the videos in that file's
 * parent folder and hands the list with the file path to a single static listener.
 * startFetchService runs on the caller's side: it registers the activity as listener and starts
 * the service, copying the intent data and a string form of EXTRA_STREAM. onHandleIntent then runs
 * on the IntentService worker thread and passes control through handleIntentData, which picks
 * loadFromContentUri or loadFolderVideos. A failed lookup reports onLoadFinished, which plays the
 * URI alone, and only handleIntentData shows a toast.
 */
package com.ixrovel.music

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.velvodor.fenster.model.RootHelper
import com.ixrovel.music.listener.IDataLoaderListener
import com.ixrovel.music.utils.Utils
import com.ixrovel.music.videoplayer.DeeplinkActivity
import com.ixrovel.themelibrary.FileUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeAppContextImpl
import java.io.File
import java.util.Calendar

class VideoDeeplinkDataFetchService : IntentService("VideoFetchService") {

    companion object {
        /**
         * Shared by every run of the service, so each startFetchService call replaces the listener
         * that earlier runs will report to.
         */
        private var dataListener: IDataLoaderListener? = null

        fun setListener(listener: IDataLoaderListener) {
            dataListener = listener
        }

        /**
         * A null intent starts nothing, and any exception while building or starting the service
         * is swallowed, so the caller then gets no callback at all.
         */
        fun startFetchService(activity: DeeplinkActivity, data: Intent?) {
            if (data != null) {
                try {
                    setListener(activity)

                    activity.startService(Intent(activity, VideoDeeplinkDataFetchService::class.java).apply {
                        this.data = data.data

                        // Convert extras to String before putting into intent

                        val extras = data.extras
                        // The extra is stored as its text so that handleIntentData can read it
                        // with getString and parse it back; a Uri extra becomes its toString form,
                        // and a missing one becomes null.
                        val stringValue = extras?.get(Intent.EXTRA_STREAM)?.toString()
                        putExtra(Intent.EXTRA_STREAM, stringValue)
                    })
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Resolves the URI with FileUtils.getPath, then lists the parent folder of that file. It
     * returns without any callback if the path is null, the file does not exist, or the parent
     * path is empty.
     */
    private fun loadFolderVideos(data: Uri) {
        try {
            val todayTitle = ThemeAppContextImpl.getContext()?.getString(R.string.label_Today)
            val yesTitle = ThemeAppContextImpl.getContext()?.getString(R.string.label_Yesterday)
            val folderPath = FileUtils(applicationContext).getPath(data)

            if (folderPath != null) {
                val file = File(folderPath)
                val folder = if (file.exists()) file.parentFile else null
                if (folder == null || folder.path.equals("", ignoreCase = true)) return

                val videoList = RootHelper.getVideoFilesListFromFolder(
                    applicationContext,
                    folder.path,
                    R.array.video,
                    false,
                    true,
                    false,0,todayTitle,yesTitle,Calendar.getInstance()
                )

                // The resolved file path is passed, not the folder path, so the listener knows
                // which file was opened.
                dataListener?.onDataLoaded(videoList, folderPath)
            }

        } catch (ignored: Throwable) {
            dataListener?.onLoadFinished()
        }
    }

    /**
     * Tries Utils.getFilePathFromUri first and turns any exception into null, which falls through
     * to loadFolderVideos. A resolved path whose file is missing or has no usable parent ends in
     * onLoadFinished.
     */
    private fun loadFromContentUri(contentURI: Uri) {
        val todayTitle = ThemeAppContextImpl.getContext()?.getString(R.string.label_Today)
        val yesTitle = ThemeAppContextImpl.getContext()?.getString(R.string.label_Yesterday)
        val filePath = try {
            Utils.getFilePathFromUri(applicationContext, contentURI)
        } catch (ignored: Throwable) {
            null
        }
        if (filePath != null) {
            val file = File(filePath)
            val folder = if (file.exists()) file.parentFile else null
            if (folder != null && !folder.path.equals("", ignoreCase = true)) {
                val videoList = RootHelper.getVideoFilesListFromFolder(
                    applicationContext,
                    folder.path,
                    com.ixrovel.music.videoplayer.R.array.video,
                    false,
                    true,
                    false,0,todayTitle,yesTitle,Calendar.getInstance()

                )
                dataListener?.onDataLoaded(videoList, filePath)
            } else {
                dataListener?.onLoadFinished()
            }
        } else loadFolderVideos(contentURI)
    }
    private fun handleIntentData(intent: Intent?) {
        try {
            // Prefers the intent data and otherwise parses the EXTRA_STREAM string; a null intent
            // or a missing extra throws here and ends in the toast below.
            val data = intent?.data ?: Uri.parse(intent!!.extras!!.getString(Intent.EXTRA_STREAM))
            // URIs whose path contains this literal host text skip provider detection and go
            // straight to loadFolderVideos.
            if (!TextUtils.isEmpty(data?.path) && data!!.path!!.contains("gmail.com")) {
                loadFolderVideos(data)
                return
            }
            // Provider URIs as judged by FileUtils.isProviderUri use getPath resolution; all
            // others try loadFromContentUri, which may still fall back to loadFolderVideos.
            val isVideos = FileUtils.isProviderUri(data!!)
            if (!isVideos) {
                loadFromContentUri(data)
              return
            }
            loadFolderVideos(data)
        } catch (ignored: Throwable) {
            Toast.makeText(applicationContext, R.string.error_fetching_video, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * IntentService calls this on its worker thread, one queued intent at a time.
     */
    override fun onHandleIntent(intent: Intent?) {
        handleIntentData(intent)
    }
}
