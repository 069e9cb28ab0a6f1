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
        .centerCrop()
        .placeholder(placeholder)
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    // The decoded size is fixed only when both width and height are positive; otherwise Glide
    // sizes the image to the view.
    val fixedRequest =
        if (widthPx > 0 && heightPx > 0)
            request.override(widthPx, heightPx)
        else
            request

    fixedRequest.into(this)
}

object YtThumbnails {
    private val YT_SIZES = listOf(120 to "default", 320 to "mqdefault", 480 to "hqdefault", 640 to "sddefault")
    private val YT_NAME = Regex("/(default|mqdefault|hqdefault|sddefault|maxresdefault)\\.jpg")
    private val GOOGLE_SIZE = Regex("=(s|w)\\d+[^/]*$")

    /**
     * The smallest i.ytimg.com size at least widthPx wide, or a Google image URL with its size
     * suffix set to widthPx. Other URLs, and widths of 0 or less, are returned unchanged.
     */
    fun forWidth(url: String?, widthPx: Int): String? {
        if (url == null || widthPx <= 0) return url
        if (YT_NAME.containsMatchIn(url)) {
            val name = YT_SIZES.firstOrNull { it.first >= widthPx }?.second ?: YT_SIZES.last().second
            return YT_NAME.replace(url, "/$name.jpg")
        }
        if (url.contains("googleusercontent.com") || url.contains("ggpht.com")) {
            return if (GOOGLE_SIZE.containsMatchIn(url)) GOOGLE_SIZE.replace(url, "=w$widthPx") else "$url=w$widthPx"
        }
        return url
    }
}
