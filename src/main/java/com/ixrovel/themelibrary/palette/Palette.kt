package com.ixrovel.themelibrary.palette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Collections

/**
 * Extracts a dark and a light muted colour from the artwork shown in [imageView] (loaded from
 * [model], or [imageUrl] when the model is null) and hands them to [listener]. When given,
 * [background] gets a dark-to-light gradient and [circleView] is tinted with the dark colour.
 * Work starts as soon as the object is created.
 */
class Palette(
    context: Context?,
    private val imageView: ImageView,
    model: Any?,
    requestOptions: RequestOptions?,
    private val listener: OnExtractColorFromBitmap?,
    private val circleView: ImageView?,
    private val background: View?,
    imageUrl: String?
) {
    init {
        val source = model ?: imageUrl
        if (context != null && source != null) {
            try {
                var request = Glide.with(context).asBitmap().load(source)
                if (requestOptions != null) request = request.apply(requestOptions)
                request.into(object : CustomTarget<Bitmap>(SAMPLE_SIZE, SAMPLE_SIZE) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        extract(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        deliver(DEFAULT_DARK, DEFAULT_LIGHT)
                    }
                })
            } catch (e: Exception) {
                deliver(DEFAULT_DARK, DEFAULT_LIGHT)
            }
        } else {
            deliver(DEFAULT_DARK, DEFAULT_LIGHT)
        }
    }

    private fun extract(bitmap: Bitmap) {
        androidx.palette.graphics.Palette.from(bitmap).generate { palette ->
            if (palette == null) {
                deliver(DEFAULT_DARK, DEFAULT_LIGHT)
                return@generate
            }
            // The most populous swatch stands in when the muted ones are missing.
            val dominant = palette.swatches.filterNotNull().let { swatches ->
                if (swatches.isEmpty()) null else Collections.max(swatches, SwatchComparator.getInstance)
            }
            val dark = palette.getDarkMutedColor(palette.getDarkVibrantColor(dominant?.rgb ?: DEFAULT_DARK))
            val light = palette.getLightMutedColor(palette.getLightVibrantColor(dominant?.rgb ?: DEFAULT_LIGHT))
            deliver(dark, light)
        }
    }

    private fun deliver(dark: Int, light: Int) {
        background?.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(dark, light))
        circleView?.setColorFilter(dark, PorterDuff.Mode.SRC_IN)
        listener?.onReadyColors(dark, light, imageView)
    }

    private companion object {
        const val SAMPLE_SIZE = 150
        val DEFAULT_DARK = Color.parseColor("#263238")
        val DEFAULT_LIGHT = Color.parseColor("#607D8B")
    }
}
