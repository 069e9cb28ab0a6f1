/*
 * Converts the requested dp size to pixels, asks YtThumbnails for a URL matching that width, and
 * loads the result into this ImageView with Glide, showing a placeholder.
 */
package com.ixrovel.music.ytube

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Load a YouTube/Google thumbnail sized to [widthDp]x[heightDp]. The URL is resized via
 * [YtThumbnails.forWidth].
 */
fun ImageView.loadYtThumbnail(
    url: String?,
    @DrawableRes placeholder: Int,
    widthDp: Int,
    heightDp: Int
) {
    val density = resources.displayMetrics.density

    // For example, 160 dp at density 2.75 gives 440 px, and the cast truncates toward zero.
    val widthPx = (widthDp * density).toInt()
    val heightPx = (heightDp * density).toInt()

    val resizedUrl = YtThumbnails.forWidth(url, widthPx)

    val request = Glide.with(this)
        .load(resizedUrl)
        .e()
        .l0(placeholder)
        .o(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.a)

    // The decoded size is fixed only when both width and height are positive; otherwise Glide
    // sizes the image to the view.
    val fixedRequest =
        if (widthPx > 0 && heightPx > 0)
            request.override(widthPx, heightPx)
        else
            request

    fixedRequest.into(this)
}
