/*
 * Adapter for a RecyclerView-based slider that shows one image per Data item. Each image is loaded
 * from its imageUrl with Glide and given 10 dp rounded corners. A holder loads only while the
 * given activity is still alive, and a null list yields zero pages.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixrovel.themelibrary.databinding.HowToUseViewpagerItemBinding
import com.ixrovel.themelibrary.model.Data

class HowToUseSliderAdapter(
    private val items: ArrayList<Data>?,
    private  val activity: Activity?
) : RecyclerView.Adapter<HowToUseSliderAdapter.SliderViewHolder>() {

    class SliderViewHolder(private val binding: HowToUseViewpagerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Converts dp to px by screen density, and adding 0.5 rounds to the nearest pixel: 10 dp
         * at density 2.75 gives 27.5 + 0.5 = 28.
         */
        private fun dpToPx(context: Context, dipValue: Float): Int {
            val metrics = context.resources.displayMetrics
            return (dipValue * metrics.density + 0.5f).toInt()
        }

        fun loadImage(image: Data?, context: Activity?) {
            // Any exception during loading is swallowed, and the image view keeps what it showed
            // before.
            try {
                if (ThemeUtils.isActivityAlive(context)) {
                    Glide.with(context!!)
                        .load(image?.imageUrl)
                        .transform(RoundedCorners(dpToPx(context, 10f)))
                        .into(binding.imageView)
                }
            }
            catch (_ : Exception){

            }

        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val binding = HowToUseViewpagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SliderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        // The position is used directly as the list index; nothing is bound when the list is null.
        items?.let {
            holder.loadImage(items[position], activity)
        }

    }
}
