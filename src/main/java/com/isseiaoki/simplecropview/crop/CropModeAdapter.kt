/*
 * Feeds a RecyclerView of crop-mode buttons from the modes list and highlights the one held in
 * selectedMode. Binding turns each mode into a localized label and a bold or normal style, and a
 * tap hands that row's mode to the listener. The adapter never changes selectedMode on its own, so
 * the caller must push the new choice back through setSelectedMode. showTransformItems grows the
 * list once, putting the two skew axes right after the skew entry.
 */
package com.isseiaoki.simplecropview.crop

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.isseiaoki.simplecropview.CropImageView.CropMode
import com.jaltatec.cropiwa.R
import com.jaltatec.cropiwa.databinding.CropButtonBinding

/**
 * The row of crop shapes under the image. A tap reports the mode to the listener; the two skew
 * axes are listed only after showTransformItems.
 */
class CropModeAdapter(private val context: Context, private val listener: Listener) :
    RecyclerView.Adapter<CropModeAdapter.Holder>() {

    interface Listener {
        fun onCropModeChanged(cropMode: CropMode?)
    }

    class Holder(val binding: CropButtonBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The order here is the on-screen order; the list is mutable only so the two skew-axis entries
     * can be inserted later.
     */
    private val modes = mutableListOf(
        CropMode.FREE, CropMode.FIT_IMAGE, CropMode.SQUARE, CropMode.RATIO_4_3, CropMode.RATIO_3_4,
        CropMode.RATIO_16_9, CropMode.RATIO_9_16, CropMode.CIRCLE, CropMode.TRANSFORMS
    )
    private var selectedMode: CropMode = CropMode.FREE

    fun showTransformItems() {
        // Makes repeated calls harmless; without this check the pair would be inserted again.
        if (modes.contains(CropMode.TRANSFORMS_X)) return
        // In the starting list TRANSFORMS sits at index 8, so the axes land at 9 and 10 and the
        // count goes from 9 to 11.
        val index = modes.indexOf(CropMode.TRANSFORMS) + 1
        modes.addAll(index, listOf(CropMode.TRANSFORMS_X, CropMode.TRANSFORMS_Y))
        notifyItemRangeInserted(index, 2)
    }

    fun setSelectedMode(mode: CropMode) {
        selectedMode = mode
        // Refreshes every row because both the previously selected row and the new one must be
        // rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = modes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CropButtonBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mode = modes[position]
        holder.binding.cropText.text = context.getString(labelOf(mode))
        holder.binding.ratioIcon.setImageResource(R.drawable.crop_icon)
        val selected = mode == selectedMode
        holder.binding.cropText.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.binding.root.isSelected = selected
        // The lambda keeps the mode bound to this row at bind time.
        holder.binding.root.setOnClickListener { listener.onCropModeChanged(mode) }
    }

    /**
     * The when has no else, so it must name every CropMode value; a new mode needs a label here
     * before it compiles.
     */
    private fun labelOf(mode: CropMode): Int = when (mode) {
        CropMode.FREE -> R.string.crop_mode_free
        CropMode.FIT_IMAGE -> R.string.crop_mode_fit
        CropMode.SQUARE -> R.string.crop_mode_square
        CropMode.RATIO_4_3 -> R.string.crop_mode_4_3
        CropMode.RATIO_3_4 -> R.string.crop_mode_3_4
        CropMode.RATIO_16_9 -> R.string.crop_mode_16_9
        CropMode.RATIO_9_16 -> R.string.crop_mode_9_16
        CropMode.CIRCLE -> R.string.crop_mode_circle
        CropMode.TRANSFORMS -> R.string.crop_mode_skew
        CropMode.TRANSFORMS_X -> R.string.crop_mode_skew_x
        CropMode.TRANSFORMS_Y -> R.string.crop_mode_skew_y
    }
}
