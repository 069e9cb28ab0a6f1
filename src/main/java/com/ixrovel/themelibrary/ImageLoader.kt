/*
 * Loads a picture from a content Uri off the main thread, shrinks it to the screen and turns it
 * upright, then hands it to a callback. The init block sets the size limit, doInBackground decodes
 * with power-of-two sampling and applies the EXIF rotation, and onPostExecute delivers the result
 * on the main thread. A null Uri, an unreadable stream or any exception yields null.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ixrovel.datalibrary.imageloader.AsyncTaskCoroutine

class ImageLoader(private val uri: Uri?, private val view: View, private val callbacks: (Bitmap?) -> Unit): AsyncTaskCoroutine<Bitmap?>() {
    /**
     * These limits stay 0 until the init block below runs; because they are declared before it,
     * the values it assigns are the ones kept.
     */
    private var maxWidth = 0
    private var maxHeight = 0
    private fun deliverResult(result: Bitmap?) {
        callbacks(result)
    }

    fun getViewContext(): Context {
        return view.context
    }

    override fun onPreExecute() {

    }

    override fun doInBackground(): Bitmap? {
        return try {
            val sampled = decodeSampledBitmap(getViewContext(), uri ?: return null, maxWidth, maxHeight) ?: return null
            rotateByExif(sampled, getViewContext(), uri)
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        Handler(Looper.getMainLooper()).post {
            deliverResult(result)
        }
    }

    init {
        val metrics = view.resources.displayMetrics
        val density = metrics.density
        // Dividing by density turns the screen size into density-independent units: a 1080x2340
        // screen at density 3.0 gives limits of 360x780, while at density 1.0 or less the pixel
        // size is kept.
        var scale = 1.0
        if (density > 1.0) {
            scale = (1 / density).toDouble()
        }
        maxWidth = (metrics.widthPixels * scale).toInt()
        maxHeight = (metrics.heightPixels * scale).toInt()

    }

    /** Starts decoding; the callback gets the bitmap (or null) on the main thread. */
    fun load() {
        execute()
    }

    /** Decodes [uri] no larger than about twice [reqWidth] x [reqHeight] (power-of-two sampling). */
    private fun decodeSampledBitmap(context: Context, uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Reads only the image size into bounds; that stream is consumed, so the real decode below
        // opens a second one.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while both halved sides still reach the limit: 4000x3000 against
            // 360x780 stops at 2 and decodes 2000x1500.
            while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2
            }
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /** Turns the bitmap upright according to the picture's EXIF orientation. */
    private fun rotateByExif(bitmap: Bitmap, context: Context, uri: Uri): Bitmap {
        val orientation = try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        // Returns the same bitmap when no rotation applies; mirrored orientations also end up
        // here.
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
