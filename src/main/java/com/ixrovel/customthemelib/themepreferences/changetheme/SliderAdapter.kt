/*
 * Feeds a RecyclerView slider with theme preview images from drawable ids and, unless the user is
 * ad-free, one native ad card. On construction it checks for ads already held elsewhere and starts
 * loading a new native ad in the activity's lifecycle scope; when that ad arrives it is stored and
 * adLoaded is set on the UI thread. While adLoaded is true, the count grows by one and position 2
 * becomes the ad view type. Slider positions from 2 onward are then shifted back by one to index
 * items. The ad card binds the locally loaded ad first and falls back to an ad held in
 * AdLoadedDataHolder.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.customthemelib.databinding.ThemePagerItemBinding
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.CommonFullScreenNativeAdBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SliderAdapter(
    private val items: ArrayList<Int>,
    val activity: FragmentActivity?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount, getItemViewType and toDataPosition; all three depend on the same
     * value, so the row count, the ad slot and the item indexing stay consistent.
     */
    var adLoaded = false

    /**
     * Holds ads delivered by this adapter's own load request; onBindViewHolder reads only the
     * first one.
     */
    private val placeholderList by lazy {
        arrayListOf<NativeAd>()
    }

    /**
     * The two view type values only need to differ; onCreateViewHolder treats any value other than
     * adViewType as a slider item.
     */
    val adViewType = 8
    private val sliderViewType = 7

    /**
     * Ad-free users never get an ad slot, because adLoaded stays false and nothing is requested.
     * Otherwise, an ad already held in AdLoadedDataHolder lets the slot show at once while a new
     * one is fetched.
     */
    init {
        if (!ThemeUtils.isAdFree(activity)) {
            adLoaded = !AdLoadedDataHolder.getLoadedAds().isNullOrEmpty()
            loadNativeAds()
        }
    }

    private fun loadNativeAds() {
        if (ThemeUtils.isActivityAlive(activity)) {
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                // Falls back to the ad unit id bundled in resources when remote config returns
                // null or an empty string.
                var unitId = RemotConfigUtils.getNativeAdUnitId(activity)
                if (TextUtils.isEmpty(unitId)) {
                    unitId = activity!!.getString(R.string.native_ad_unit_id)
                }

                NativeAdLoadUtils().loadNativeAd(unitId!!, object : NativeAdLoaderCallback {
                    override fun onAdLoaded(ad: NativeAd) {
                        // The list, the flag and the adapter notification are all changed inside
                        // runOnUiThread, so they update together on the main thread. A held ad
                        // already fills position 2, so that card is rebound instead of inserted.
                        activity?.runOnUiThread {
                            placeholderList.add(ad)
                            if (adLoaded) {
                                notifyItemChanged(2)
                            } else {
                                adLoaded = true
                                notifyItemInserted(2)
                            }
                        }
                    }

                    override fun onAdFailed() {
                        // Without an ad the slider keeps showing only the theme items.
                    }

                })
            }
        }
    }

    fun getThemes(): List<Int> = items

    /**
     * True while the ad card occupies position 2.
     */
    fun hasExtraPage(): Boolean = adLoaded

    // Maps an adapter position to an index in items, skipping the ad slot at position 2.
    private fun toDataPosition(adapterPosition: Int): Int {
        // Example: with an ad loaded, position 1 maps to items[1] and position 3 maps to items[2];
        // position 2 is the ad and never reaches a slider bind.
        return if (adLoaded && adapterPosition >= 2) {
            adapterPosition - 1
        } else {
            adapterPosition
        }
    }


    /**
     * Example: five theme items plus a loaded ad give six rows.
     */
    override fun getItemCount(): Int {
        return if (adLoaded) {
            items.size + 1
        } else {
            items.size
        }
    }

    /**
     * Wires the headline, call-to-action, icon and AdChoices views into the NativeAdView once for
     * each inflated holder.
     */
    private class AdHolder(binding: CommonFullScreenNativeAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var unifiedNativeAdView: NativeAdView? = binding.adView
        var mvAdMedia: MediaView? = binding.nativeAdMedia
        var tvAdTitle: TextView? = binding.nativeAdTitle
        var btnAdCallToAction: Button? = binding.nativeAdCallToAction
        var iconImageView: ImageView? = binding.adAppIcon
        var adChoicesView: AdChoicesView? = binding.nativeAdChoices
        init {
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.callToActionView = btnAdCallToAction
            unifiedNativeAdView?.iconView = iconImageView
            if (adChoicesView != null) {
                unifiedNativeAdView?.adChoicesView = adChoicesView
            }
        }
    }

    class SliderViewHolder(private val binding: ThemePagerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Adds 0.5 before the truncating toInt so the result rounds to the nearest pixel; for
         * example, 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
         */
        private fun dpToPx(context: Context, dipValue: Float): Int {
            return (dipValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun bind(image: Int, activity: FragmentActivity?, position: Int) {
            // The indicator is hidden only for the theme at data index 0.
            binding.crown.visibility = if (position == 0) View.GONE else View.VISIBLE

            // Glide.with is given the activity, so binding stops early unless ThemeUtils reports
            // the activity as alive.
            if (!ThemeUtils.isActivityAlive(activity)) {
                return
            }

            Glide.with(activity!!)
                .load(image)
                .transform(RoundedCorners(dpToPx(activity, 10f))).into(binding.demoImage)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The ad occupies position 2 only while adLoaded is true; every other row is a slider
            // item.
            position == 2 && adLoaded -> adViewType
            else -> sliderViewType
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is AdHolder -> {
                // Prefers the ad this adapter loaded, then tries the first held ad; if neither is
                // a NativeAd, nothing is bound.
                val nativeAd = placeholderList.firstOrNull()
                    ?: AdLoadedDataHolder.getLoadedAds()?.firstOrNull() as? NativeAd

                Log.d("native_rc_ad", "onBindViewHolder: $nativeAd")

                if (nativeAd != null) {
                    holder.tvAdTitle?.text = nativeAd.headline


                    holder.btnAdCallToAction?.text = nativeAd.callToAction
                    holder.unifiedNativeAdView?.headlineView = holder.tvAdTitle
                    holder.unifiedNativeAdView?.callToActionView = holder.btnAdCallToAction

                    if (holder.adChoicesView != null) {
                        holder.unifiedNativeAdView?.adChoicesView = holder.adChoicesView
                    }

                    // The icon is set through the view registered as iconView, which AdHolder's
                    // init points at iconImageView.
                    if (nativeAd.icon?.drawable != null) {
                        (holder.unifiedNativeAdView?.iconView as? ImageView)?.setImageDrawable(
                            nativeAd.icon?.drawable
                        )
                    } else {
                        holder.iconImageView?.visibility = View.GONE
                    }

                    // Passes the ad and the media view to the NativeAdView so the ad is attached
                    // to this card.
                    holder.unifiedNativeAdView?.registerNativeAd(
                        nativeAd,
                        holder.mvAdMedia,
                    )
                }
            }
            is SliderViewHolder -> {
                // Both the image id and the indicator check use the shifted data index, not the
                // raw adapter position.
                holder.bind(
                    items[toDataPosition(position)], activity,
                    toDataPosition(position)
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The layout is chosen from the view type returned by getItemViewType for the position.
        return when (viewType) {
            adViewType -> {
                val binding = CommonFullScreenNativeAdBinding.inflate(inflater, parent, false)
                AdHolder(binding)
            }
            else -> {
                val binding =
                    ThemePagerItemBinding.inflate(inflater, parent, false)
                SliderViewHolder(binding)
            }
        }
    }

}
