/*
 * Shows a list of entries as circular tiles in a RecyclerView, each with a title and a
 * Glide-loaded image. The adapter owns the mutable items list, which both binding and click
 * handling read by position. updateAndNoitfy replaces that list and redraws every row. A tap
 * passes the entry to the listener only when ThemeUtils.isGameThemeEnabled() is true; otherwise it
 * shows the offline bottom sheet.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.videoplayer.databinding.TopCountryItemCircleBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.model.TopCountryResponse
import com.ixrovel.themelibrary.setPoppinsMediumFont

class TopCountryDataAdapterCircle(
    val activity: Activity?,
    var items: ArrayList<TopCountryResponse.TopCountryData>?,
    val mCountryOnClickListener: TopCountryDataAdapter.CountryOnClickListener?,
    val isTrendingCountryFlag: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var adPosition = 1

    var iconAdValue = RemotConfigUtils.isOnlineTupleNativeIconAdEnabled(activity)

    init {
        // Pick a random position within the list
        if ((items?.size ?: 0) > 0) {
            // Picks an index from 0 to size-1, so a list of 5 gives 0 through 4. A null or empty
            // list keeps the default of 1.
            adPosition = (0 until items!!.size).random()
        }
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both report zero rows.
        return if ((items?.size ?: 0) > 0) {
            (items?.size ?: 0)
        } else
            0
    }

    override fun onBindViewHolder(hol: RecyclerView.ViewHolder, pos: Int) {
        if (hol is ViewHolder) {
            // getItemPosition returns its argument unchanged, so the adapter position is used
            // directly as the list index.
            hol.bindItems(getItemPosition(pos))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            TopCountryItemCircleBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    interface CountryOnClickListener {
        fun onCountryClick(item: TopCountryResponse.TopCountryData?)
    }

    inner class ViewHolder(private val binding: TopCountryItemCircleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            // If the position is past the end, text and image are not set and the recycled view
            // keeps its old content. The font and click listener are still applied.
            if (items != null && position < (items?.size ?: 0)) {
                binding.itemName.text = items?.get(position)?.itemTitle


                // The flag only chooses which placeholder shows while the image loads; the image
                // URL is the same in both branches.
                if (isTrendingCountryFlag) {
                    // activity!! throws if the adapter was built with a null activity.
                    Glide.with(activity!!).load(items?.get(position)?.itemImage)
                        .placeholder(R.drawable.country_flag_placeholder)
                        .into(binding.itemImage)


                } else {
                    Glide.with(activity!!)
                        .load(items?.get(position)?.itemImage)
                        .placeholder(com.ixrovel.music.videoplayer.R.drawable.player_place_holder)
                        .into(binding.itemImage)

                }
            }
            binding.itemName.setPoppinsMediumFont()
            binding.root.setOnClickListener {

                // The lambda keeps the position from bind time and checks it against the current
                // list again when tapped. The catch below silently swallows any Throwable from the
                // listener or the bottom sheet.
                try {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        if (items != null && position < (items?.size ?: 0)) {
                            mCountryOnClickListener?.onCountryClick(items?.get(position))
                        }
                    } else {
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }
                }catch (_: Throwable){}


            }
        }

    }

    fun getItemPosition(pos: Int): Int {
        return pos
    }

    fun updateAndNoitfy(item: List<TopCountryResponse.TopCountryData>?) {
        // Requires a non-null list whose runtime type is ArrayList; otherwise the !! or the cast
        // throws.
        items = item!! as ArrayList<TopCountryResponse.TopCountryData>
        if ((items?.size ?: 0) > 0) {
            adPosition = (0 until items!!.size).random()
        }
        // Redraws every visible row, because no finer change information is given.
        this.notifyDataSetChanged()

    }
}
