/*
 * RecyclerView adapter that shows a strip of thumbnails taken from one video, one cell for each
 * timestamp in frames. Each cell's width is fixed when its view is created. On bind, the cell gets
 * a color-matrix filter built from the single selectedFilter. Glide then decodes the video frame
 * at that time into the cell, center-cropped and sized to the cell width by 180 px.
 */
package com.example.common_player.activity

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.common_player.databinding.ThumbitemviewBinding
import com.velvodor.fenster.VideoFilter

/**
 * Every cell uses the same selectedFilter, and every thumbnail is decoded from videoUri.
 */
internal class FrameAdapter(
    private val context: Context,
    private val videoUri: Uri,
    private val frames: List<*>,
    private val itemWidth: Int,
    private val selectedFilter: VideoFilter
) : RecyclerView.Adapter<FrameAdapter.FrameHolder>() {

    inner class FrameHolder(val binding: ThumbitemviewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Builds a 4x5 ColorMatrix for the filter and sets it on the ImageView. Each row gives one
     * output channel (R, G, B, A) as a weighted sum of the inputs plus the fifth-column offset.
     * NONE and any filter not listed here clear the filter instead.
     */
    private fun applyColorFilter(imageView: ImageView, filter: VideoFilter) {
        val matrix = ColorMatrix()

        when (filter) {
            VideoFilter.NONE -> {
                imageView.colorFilter = null
                return
            }
            VideoFilter.SEPIA -> {
                val s = floatArrayOf(
                    0.393f, 0.769f, 0.189f, 0f, 0f,
                    0.349f, 0.686f, 0.168f, 0f, 0f,
                    0.272f, 0.534f, 0.131f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                )
                matrix.set(s)
            }
            VideoFilter.NOIR -> matrix.setSaturation(0f)
            VideoFilter.VIVID -> matrix.setSaturation(1.6f)
            // Contrast first, then saturation: postConcat makes the saturation matrix act on the
            // contrast output. With this matrix a channel value of 200 becomes 200*1.25-31.875 =
            // 218.125.
            VideoFilter.HDR, VideoFilter.AI_ENHANCER, VideoFilter.ULTRA_CLEAR -> {
                val contrastMatrix = ColorMatrix(floatArrayOf(1.25f, 0f, 0f, 0f, -31.875f, 0f, 1.25f, 0f, 0f, -31.875f, 0f, 0f, 1.25f, 0f, -31.875f, 0f, 0f, 0f, 1f, 0f))
                val saturationMatrix = ColorMatrix().apply { setSaturation(1.4f) }
                contrastMatrix.postConcat(saturationMatrix)
                matrix.set(contrastMatrix)
            }
            VideoFilter.WARM_GLOW, VideoFilter.GOLDEN_HOUR -> matrix.setScale(1.1f, 1.05f, 0.9f, 1f)
            VideoFilter.ARCTIC_BLUE, VideoFilter.CLEAR -> matrix.setScale(0.9f, 1.05f, 1.2f, 1f)
            // Desaturates first, then scales red and blue up; postConcat keeps that order.
            VideoFilter.CINEMATIC -> {
                matrix.setSaturation(0.85f)
                val tint = ColorMatrix().apply { setScale(1.1f, 1.0f, 1.15f, 1f) }
                matrix.postConcat(tint)
            }
            // Scales the channels, then subtracts the offsets. For example, red 200 becomes
            // 200*0.7 = 140, then 140-40 = 100.
            VideoFilter.NIGHT_MODE, VideoFilter.INFRARED -> {
                matrix.setScale(0.7f, 1.2f, 0.7f, 1f)
                val brightnessMatrix = ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, -40f, 0f, 1f, 0f, 0f, -20f, 0f, 0f, 1f, 0f, -40f, 0f, 0f, 0f, 1f, 0f))
                matrix.postConcat(brightnessMatrix)
            }
            else -> {
                imageView.colorFilter = null
                return
            }
        }

        imageView.colorFilter = ColorMatrixColorFilter(matrix)
    }

    override fun getItemCount(): Int = frames.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameHolder {
        val binding = ThumbitemviewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // A zero or negative itemWidth keeps the width from the inflated layout.
        if (itemWidth > 0) {
            val layoutParams = binding.root.layoutParams
            layoutParams.width = itemWidth
            binding.root.layoutParams = layoutParams
        }
        return FrameHolder(binding)
    }

    override fun onBindViewHolder(holder: FrameHolder, position: Int) {
        // Each element of frames must be a Number, or this cast throws. The value is the frame
        // time in microseconds passed to Glide's frame option.
        val frameTimeUs: Long = (frames[position] as Number).toLong()
        // Glide's override needs a positive size, so 180 is used when no width was given. The
        // height is always 180.
        val safeItemWidth = if (itemWidth > 0) itemWidth else 180
        val thumbnailImageView = holder.binding.thumbNail
        applyColorFilter(thumbnailImageView, selectedFilter)

        // Load the video frame at the given time as the thumbnail.
        Glide.with(context)
            .asBitmap()
            .load(videoUri)
            .apply(
                RequestOptions()
                    .frame(frameTimeUs)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .override(safeItemWidth, 180)
            .into(holder.binding.thumbNail)
    }
}
