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
 * Passes R.drawable.video_placeholder as placeholder and error image; use loadImageWithPlaceholder when another
 * resource is needed.
 */
fun ImageView?.loadVideoThumbnail(path: String?) {
    if (this == null) return

    try {
        val context = this.context ?: return

        Glide.with(context)
            .load(path)
            .centerCrop()
            .placeholder(R.drawable.video_placeholder)
            .error(R.drawable.video_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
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
            .centerCrop()
            .placeholder(placeHolderImage)
            .error(placeHolderImage)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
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
            .fitCenter()
            .error(R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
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
            .fitCenter()
            .error(R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)

    } catch (e: Exception) {
        e.logException()
    }
}

fun ImageView?.loadThumbnail(path: String?) = loadVideoThumbnail(path)
