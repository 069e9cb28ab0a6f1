/*
 * Shows a list of top-country entries as image tiles and, once a native ad arrives, inserts one ad
 * row at a randomly chosen index. The item list and adPosition are set at construction and again
 * by updateAndNoitfy. updateNativeAd stores the ad, turns on addLoaded and redraws the whole list.
 * getItemCount, getItemViewType and getItemPosition all read addLoaded and adPosition together, so
 * each row maps either to the ad or to an item index shifted past it. Ad rows use one of two
 * layouts, chosen by iconAdValue when the holder is created.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.music.videoplayer.databinding.NativeIconAdMoodBinding
import com.ixrovel.music.videoplayer.databinding.TopCountryMoodItemBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.NativeAdLayoutGridOnlineSmallBinding
import com.ixrovel.themelibrary.model.TopCountryResponse

/**
 * Item clicks reach mCountryOnClickListener only when ThemeUtils.isGameThemeEnabled() returns
 * true, and isTrendingCountryFlag picks the placeholder Glide shows while each tile loads.
 */
class TopCountryDataMoodAdapter(val activity: Activity?,
                                var items: ArrayList<TopCountryResponse.TopCountryData>?,
                                val mCountryOnClickListener: TopCountryDataAdapter.CountryOnClickListener?,
                                val isNameVisible:Boolean?,val isTrendingCountryFlag:Boolean = false ) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * Becomes true only in updateNativeAd and is never reset, so after the first ad the row count
     * stays one above the item count.
     */
    private var addLoaded = false
    private val TYPE_ITEM = 2
    private val TYPE_AD = 1
    /**
     * Read in onCreateViewHolder, so it must be set before ad rows are created; true selects the
     * icon layout, false the grid layout.
     */
    var iconAdValue = false

    private var mUnifiedNativeAd: NativeAd? = null
    /**
     * Index of the ad row; keeps its default of 1 when the list starts null or empty.
     */
    private var adPosition = 1

    init {
        if(items!=null&& (items?.size ?: 0)>0)
        {
            // Drawn from 0 until size, so the ad is never the final row: with 4 items it lands in
            // one of rows 0 to 3 out of 5.
            adPosition = (0 until items!!.size).random()
        }
    }

    override fun getItemCount(): Int {
        // Null and empty lists both give 0 rows, even when an ad is loaded.
        return if (items != null  && (items?.size ?: 0) > 0) {
            if (addLoaded) {
                items!!.size + 1
            } else{
                items!!.size
            }
        } else 0
    }

    // Positions after the ad slot are shifted back by one to index into items
    fun getItemPosition(pos:Int):Int
    {
        // With adPosition 2 and an ad loaded, positions 0 and 1 map to items 0 and 1, position 2
        // is the ad, and positions 3 and 4 map to items 2 and 3; without an ad, positions pass
        // through unchanged.
        return if (addLoaded){ if(pos > adPosition){ if((pos -1)<0) 0 else pos - 1 } else pos }else pos
    }

    override fun getItemViewType(position: Int): Int {
        // Only one row can be the ad, and only after addLoaded is set.
        return if (addLoaded && position == adPosition) {
            TYPE_AD
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ViewHolder)
        {
            val pos = getItemPosition(position)
            holder.bindItems(pos)
        } else if(holder is AdHolderIcon)
        {
            // Without a stored ad, the row is left unbound rather than failing.
            val nativeAd = mUnifiedNativeAd ?: return
            holder.tvAdTitle?.text = nativeAd.headline
            holder.unifiedNativeAdView?.headlineView = holder.tvAdTitle
            // The title doubles as the click target, since this layout has no separate button.
            holder.unifiedNativeAdView?.setCallToActionView (holder.tvAdTitle)

            // Any exception while reading or showing the icon is swallowed, so the ad is still
            // registered below.
            try {
                var icon: Drawable? = nativeAd.icon?.drawable

                if (icon != null) {
                    holder.iconImageView?.setImageDrawable(icon)
                    holder.iconImageView?.visibility = View.VISIBLE
                } else  holder.iconImageView?.visibility =View.GONE

                holder.unifiedNativeAdView?.setIconView(holder.iconImageView)

            } catch (e: Exception) {

            }

            holder.unifiedNativeAdView?.adChoicesView = holder.adChoicesView
            // Registration runs after all asset views have been set on the NativeAdView.
            holder.unifiedNativeAdView?.registerNativeAd(nativeAd, null)

        }
        else if(holder is AdHolderGrid)
        {
            val nativeAd = mUnifiedNativeAd ?: return
            holder.tvAdTitle?.text = nativeAd.headline
            // This layout puts the call-to-action text in its own button and makes that button the
            // click target.
            holder.btnAdCallToAction?.text = nativeAd.callToAction
            holder.unifiedNativeAdView?.headlineView = holder.tvAdTitle
            holder.unifiedNativeAdView?.setCallToActionView (holder.btnAdCallToAction)
            try {
                var icon: Drawable? = nativeAd.icon?.drawable
                if (icon != null) {
                    // The ad's icon, not a media asset, fills the image view named adMedia; that
                    // view is hidden when the ad has no icon.
                    holder.mvAdMedia?.setImageDrawable(icon)
                    holder.mvAdMedia?.visibility = View.VISIBLE
                } else holder.mvAdMedia?.visibility = View.GONE
                holder.unifiedNativeAdView?.setIconView(holder.mvAdMedia)

            } catch (e: Exception) {

            }
            holder.unifiedNativeAdView?.adChoicesView = holder.adChoicesView
            holder.unifiedNativeAdView?.registerNativeAd(nativeAd, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder  {

        // The ad layout depends on iconAdValue at this moment; holders already created keep their
        // layout.
        if (viewType == TYPE_AD) {
            if (iconAdValue) {
                val holder = NativeIconAdMoodBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AdHolderIcon(holder)
            } else {
                val holder = NativeAdLayoutGridOnlineSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AdHolderGrid(holder)
            }
        } else {
            val itemView = TopCountryMoodItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return ViewHolder(itemView)
        }

    }

    fun updateAndNoitfy(item: List<TopCountryResponse.TopCountryData>?) {
        // Requires a non-null list, since item!! throws on null.
        items = item!! as ArrayList<TopCountryResponse.TopCountryData>
        // An empty new list keeps the previous adPosition; a non-empty one draws it again, so the
        // ad can move on every update.
        if(items!=null  && (items?.size ?: 0)>0)
        {
            adPosition = (0 until items!!.size).random()
        }
        // The whole list is redrawn because both the row count and the ad position may have
        // changed.
        notifyDataSetChanged()
    }


    fun updateNativeAd(nativeAd: NativeAd?) {
        // A null ad is ignored, so an ad already shown stays in place.
        if (nativeAd != null) {
            mUnifiedNativeAd = nativeAd
            addLoaded = true
            notifyDataSetChanged()
        }

    }

    inner class ViewHolder(private val binding: TopCountryMoodItemBinding): RecyclerView.ViewHolder(binding.root)
    {

        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int)
        {

            // Set on every bind, so the listener captures this row's current item index.
            itemView.setOnClickListener {
                try {
                    // When this returns false, the offline bottom sheet is shown instead of
                    // calling the listener; any exception from either path is swallowed.
                    if(ThemeUtils.isGameThemeEnabled()) {
                        if(items!=null && position < items!!.size)
                        {
                            mCountryOnClickListener?.onCountryClick(items!![position])
                        }
                    } else {
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }
                } catch (e: Throwable) {

                }

            }

        // Indices past the end of items skip image loading.
        if(items!=null && position < items!!.size)
        {
            if (isTrendingCountryFlag){
                activity.run {
                    // activity!! throws if the adapter was built with a null activity.
                    Glide.with(activity!!)
                        .load(items!![position].itemImage)
                        .placeholder(R.drawable.country_flag_placeholder)
                        .into(binding.itemImage)
                }
            } else {
                activity.run {
                    Glide.with(activity!!)
                        .load(items!![position].itemImage)
                        .placeholder(com.ixrovel.music.videoplayer.R.drawable.player_place_holder)
                        .into(binding.itemImage)
                }
            }
        }
        }

    }
    /**
     * Connects the asset views to the NativeAdView once at creation; onBindViewHolder sets the
     * same views again before registering the ad.
     */
    inner class AdHolderIcon(private val binding: NativeIconAdMoodBinding): RecyclerView.ViewHolder(binding.root) {
        var unifiedNativeAdView: NativeAdView? = binding.adView

        var tvAdTitle: TextView?  = binding.nativeAdTitle
        var iconImageView: ImageView?  = binding.adAppIcon
        var adChoicesView: AdChoicesView?  = binding.nativeAdChoices
        init {
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.setCallToActionView(tvAdTitle)
            unifiedNativeAdView?.setIconView(iconImageView)
            unifiedNativeAdView?.adChoicesView = adChoicesView
        }
    }

    /**
     * Same setup as AdHolderIcon, but with a separate call-to-action button and the adMedia image
     * view as the icon view.
     */
    inner class AdHolderGrid(private val binding: NativeAdLayoutGridOnlineSmallBinding) : RecyclerView.ViewHolder(binding.root) {
        var unifiedNativeAdView: NativeAdView? = binding.adView
        var mvAdMedia: ImageView?  = binding.adMedia
        var tvAdTitle: TextView?  = binding.title
        var btnAdCallToAction: Button?  = binding.callToAction
        var adChoicesView: AdChoicesView?  = binding.adChoices

        init {
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.setCallToActionView(btnAdCallToAction)
            unifiedNativeAdView?.setIconView(mvAdMedia)
            unifiedNativeAdView?.adChoicesView = adChoicesView
        }
    }

    /**
     * Callback that receives the tapped country entry, which may be null.
     */
    interface CountryOnClickListener
    {
        fun onCountryClick(item: TopCountryResponse.TopCountryData?)
    }

}
