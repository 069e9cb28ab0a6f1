package com.ixrovel.themelibrary

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View

class ImageLoader(private val uri: Uri?, private val view: View, private val callbacks: (Bitmap?) -> Unit): AsyncTaskCoroutine<Bitmap?>() {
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

    /**
     * Any decode or rotate failure yields null, which is still delivered to the callback.
     */
    override fun doInBackground(): Bitmap? {
        return try {
            val bitmapResult1: BitmapUtils.BitmapSampled = BitmapUtils.decodeSampledBitmap(getViewContext(),uri, maxWidth, maxHeight)
            val bitmapResult2: BitmapUtils.RotateBitmapResult = BitmapUtils.rotateBitmapByExif(bitmapResult1.bitmap, getViewContext(),uri, true)
            bitmapResult2.bitmap
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        // Posting to the main looper makes the callback always run on the UI thread.
        Handler(Looper.getMainLooper()).post {
            deliverResult(result)
        }
    }

    /**
     * Caps decode size at screen pixels divided by density, with a density above 1 only ever
     * shrinking the bounds. For example, 1080x2400 at density 3 gives 360x800. Density 1 or lower
     * keeps full screen pixels.
     */
    init {
        val metrics = view.resources.displayMetrics
        val density = metrics.density
        var scale = 1.0
        if (density > 1.0) {
            scale = (1 / density).toDouble()
        }
        maxWidth = (metrics.widthPixels * scale).toInt()
        maxHeight = (metrics.heightPixels * scale).toInt()

    }
}
