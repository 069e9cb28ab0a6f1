/*
 * Loads playlist item artwork into an ImageView with Glide, from a file path only. loadItem
 * resolves the corner radius and delegates to loadPath. loadPath either starts a Glide request or,
 * for a missing path, shows the playlist placeholder. A failed load also ends in the placeholder,
 * which is posted to the view and applied only if the failed request is still current. The
 * placeholder uses CENTER_INSIDE with padding based on the view width. A successful load removes
 * that padding and switches back to CENTER_CROP.
 */
package com.ixrovel.smartplaylist.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity

/**
 * Loads playlist artwork from [SmartPlaylistItemEntity.filePath] only (media list).
 *
 * When there is no path or Glide fails: shows the **playlist cover placeholder** —
 * not a generic media thumbnail.
 */
object SmartPlaylistThumbnails {

    fun loadItem(
        target: ImageView,
        item: SmartPlaylistItemEntity,
        cornerRadiusPx: Int,
        isIconGrey: Boolean
    ) {
        var cornerPx = cornerRadiusPx
        // A non-positive radius falls back to the sp_thumb_radius dimension. If that lookup
        // throws, the radius becomes 0, which disables rounding.
        if (cornerPx <= 0) {
            cornerPx = runCatching { target.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius) }
                .getOrDefault(0)
        }
        loadPath(
            target = target,
            path = item.filePath,
            cornerRadiusPx = cornerPx,
            isIconGrey = isIconGrey
        )
    }

    @Suppress("DEPRECATION")
    fun loadPath(
        target: ImageView,
        path: String?,
        cornerRadiusPx: Int = 0,
        isIconGrey: Boolean = false
    ) {
        val context = target.context
        var cornerPx = cornerRadiusPx
        if (cornerPx <= 0) {
            // This repeats the fallback for callers that use loadPath directly. A radius already
            // resolved by loadItem passes through unchanged.
            cornerPx = runCatching { target.resources.getDimensionPixelSize(R.dimen.sp_thumb_radius) }
                .getOrDefault(0)
        }

        // Null or empty paths skip Glide entirely. The placeholder still clears any request the
        // view had.
        if (path.isNullOrEmpty()) {
            applyPlaylistPlaceholder(target, isIconGrey)
            return
        }

        val options = if (cornerPx > 0) {
            // The image is cropped first and the corners are rounded afterwards, so the rounding
            // applies to the final square-cropped bitmap.
            RequestOptions().transforms(CenterCrop(), RoundedCorners(cornerPx))
        } else {
            // Without a radius, no transformation is applied at all.
            RequestOptions().dontTransform()
        }

        Glide.with(context)
            .load(path)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    targetView: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The request is captured now so the posted check can tell whether the view
                    // has moved on to a new load.
                    val failedRequest = targetView.request
                    // The placeholder is posted rather than applied inline, because
                    // applyPlaylistPlaceholder calls Glide clear(), and Glide rejects clearing
                    // loads from inside a request callback.
                    target.post {
                        // Skipped if the view has since been given a different request.
                        if (targetView.request === failedRequest) {
                            applyPlaylistPlaceholder(target, isIconGrey)
                        }
                    }
                    // Returning true marks the failure as handled, so Glide does not set its own
                    // error result on the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    targetView: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // This undoes the inset and CENTER_INSIDE scale type that a previous
                    // placeholder may have left on a reused view.
                    target.setPadding(0, 0, 0, 0)
                    target.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Returning false lets Glide put the drawable into the view as usual.
                    return false
                }
            })
            .into(target)
    }

    private fun applyPlaylistPlaceholder(target: ImageView, isIconGrey: Boolean) {
        val context = target.context
        // Clearing cancels any pending load so it cannot overwrite the placeholder later.
        // runCatching absorbs exceptions from Glide.with, such as those raised for a destroyed
        // host.
        runCatching { Glide.with(context).clear(target) }

        target.scaleType = ImageView.ScaleType.CENTER_INSIDE
        applyCenterInsidePadding(target)

        target.setImageResource(
            if (isIconGrey) R.drawable.ic_create_playlist_thumbnail_placeholder_grey
            else R.drawable.ic_create_playlist_thumbnail_placeholder
        )

        // Width is unknown before layout; recompute the padding once the view is measured.
        if (target.width == 0) {
            target.post { reapplyPadding(target) }
        }
    }

    private fun applyCenterInsidePadding(view: ImageView) {
        val w = view.width
        // The inset is 22% of the width on each side. For example, a 200 px wide view gets 44 px
        // of padding. Before layout, the width is 0, so the sp_space_12 dimension is used instead.
        val inset = if (w > 0) (w * 0.22f).toInt() else view.resources.getDimensionPixelSize(R.dimen.sp_space_12)
        view.setPadding(inset, inset, inset, inset)
    }

    private fun reapplyPadding(view: ImageView) {
        // Padding is re-applied only if the view still shows the placeholder, so an image loaded
        // in the meantime keeps its zero padding.
        if (view.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            applyCenterInsidePadding(view)
        }
    }
}
