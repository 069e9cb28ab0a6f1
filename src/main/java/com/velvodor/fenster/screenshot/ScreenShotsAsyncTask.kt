/*
 * Grabs one frame from a video at a given playback position and saves it as a JPEG, then tells a
 * listener where it went. execute picks the source to decode, starts a Glide bitmap request for
 * that frame on the main thread, and writes the delivered bitmap on an IO coroutine.
 * writeScreenshot leaves its result in savedFile, which the caller reads right after it returns.
 * The listener is called on the main thread only when a file was written; every failure is only
 * logged.
 */
package com.velvodor.fenster.screenshot

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.provider.DocumentsContract
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenShotsAsyncTask(
    private val mScreenshotsListener: IScreenshotsListener?,
    private val videoFileInfo: VideoFileInfo,
    private val mResumePosition: Long,
    private val isFromPrivate: Boolean,
) {

    /**
     * Set only by writeScreenshot. It is null if saving the file failed.
     */
    private var savedFile: File? = null

    /**
     * Each call writes a new file named after the current time in milliseconds. On any exception,
     * the partly written file is deleted and savedFile is reset to null, so the caller can tell a
     * failed write from a successful one.
     */
    private fun writeScreenshot(saveBitmap: Bitmap) {
        try {
            val path = Environment.getExternalStorageDirectory()
            // On Android 11 and higher, the file goes under the public Documents directory;
            // otherwise it goes under the external storage root.
            val path11 = if (ThemeUtils.isAndroid11OrHigher()) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            } else path

            val dir = File(path11.absolutePath + "/Screenshot")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileName = String.format("%d.jpg", System.currentTimeMillis())
            savedFile = File(dir, fileName)
            FileOutputStream(savedFile).use { out ->
                if (!saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    // Throwing here sends a failed compression through the catch block, so the
                    // half-written file is removed, not left behind.
                    throw IOException("JPEG compression failed")
                }
                out.flush()
            }
        } catch (e: Exception) {
            logThrowable(Throwable("Error in saving screenshots", e))
            savedFile?.delete()
            savedFile = null
        }
    }

    /**
     * The position is taken as milliseconds and turned into microseconds for Glide, so a resume
     * position of 2500 becomes a frame time of 2500000.
     */
    fun execute() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A plain file path is used only on Android 11 and higher for non-private videos
                // whose uri is not a document uri, and on all older versions; other cases load
                // from the uri.
                val filePath = if (ThemeUtils.isAndroid11OrHigher()) {
                    if (!isFromPrivate && !DocumentsContract.isDocumentUri(
                            ThemeAppContextImpl.getAppContext()!!,
                            videoFileInfo.uri
                        )
                    ) {
                        videoFileInfo.file_path
                    } else videoFileInfo.uri
                } else {
                    videoFileInfo.file_path
                }
                // Glide's video frame option expects microseconds
                val frameTimeMicros = (mResumePosition * 1000)
                // The Glide request is built and started on the main thread.
                withContext(Dispatchers.Main) {

                    Glide.with(ThemeAppContextImpl.getAppContext()!!).asBitmap().load(filePath)
                        .apply(
                            RequestOptions()
                                .frame(frameTimeMicros)
                                .set(VideoDecoder.FRAME_OPTION, 3)
                        )
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?,
                            ) {
                                // The bitmap arrives on the main thread, so the JPEG write is
                                // moved to an IO coroutine.
                                CoroutineScope(Dispatchers.IO).launch {
                                    try {
                                        writeScreenshot(resource)
                                        // Returning here when savedFile is null means a failed
                                        // write never reaches the listener.
                                        if (savedFile == null) return@launch
                                        withContext(Dispatchers.Main) {
                                            mScreenshotsListener?.onScreenshotSaved(savedFile?.path, resource)
                                        }
                                    } catch (e: Exception) {
                                        logThrowable(
                                            Throwable(
                                                "Error in saving screenshots", e
                                            )
                                        )
                                    }
                                }

                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                logThrowable(Throwable("Glide screenshot load failed"))
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                }
            } catch (e: Exception) {
                // Exceptions thrown while choosing the source or starting the request end here and
                // are only logged.
                logThrowable(Throwable("Error in taking screenshot", e))
            }
        }
    }


}
