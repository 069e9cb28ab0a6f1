/*
 * Null-safe extension helpers that hand a String path or Uri to Glide and load the result into the
 * receiving ImageView. Each one returns without doing anything when the view or its context is
 * null. Any exception thrown while building the request goes to logException instead of
 * propagating, so callers can use these helpers on views that may already be gone.
 */
package com.ixrovel.themelibrary.extension

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.logException

/**
 * Passes R.drawable.video_placeholder to both l0 and o; use loadImageWithPlaceholder when another
 * resource is needed.
 */
fun ImageView?.loadVideoThumbnail(path: String?) {
    if (this == null) return

    try {
        val context = this.context ?: return

        Glide.with(context)
            .load(path)
            .e()
            .l0(R.drawable.video_placeholder)
            .o(R.drawable.video_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.a)
            .into(this)

    } catch (e: Exception) {
        e.logException()
    }
}

fun ImageView?.loadImageWithPlaceholder(path: String?, placeHolderImage: Int)
{
    if (this == null) return

    try {
        val context = this.context ?: return
        Glide.with(context)
            .load(path)
            .e()
            .l0(placeHolderImage)
            .o(placeHolderImage)
            .diskCacheStrategy(DiskCacheStrategy.a)
            .into(this)

    } catch (e: Exception) {
        e.logException()
    }
}

fun ImageView?.loadImageFromUri(path: Uri?)
{
    if (this == null) return

    try {
        val context = this.context ?: return
        Glide.with(context)
            .load(path)
            .g0()
            .o(R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.a)
            .into(this)

    } catch (e: Exception) {
        e.logException()
    }
}

/**
 * Builds the same request as loadImageFromUri, but from a String path instead of a Uri.
 */
fun ImageView?.loadImage(path: String?)
{
    if (this == null) return

    try {
        val context = this.context ?: return
        Glide.with(context)
            .load(path)
            .g0()
            .o(R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.a)
            .into(this)

    } catch (e: Exception) {
        e.logException()
    }
}
