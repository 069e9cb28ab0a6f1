/*
 * Builds a search screen list with a fixed order: recent searches as chips at position 0, trending
 * searches at position 1, and an optional third row at position 2. That third row shows a native
 * ad, a home cross-promotion ad, or a large cross-promo fallback. The fallback is shown while the
 * device is offline, while the ad is still loading, or after the ad fails. Ad state lives in
 * isAdLoaded, nativeAd, homeAdInfo and promoSlotId, which together decide the item count, the view
 * type at position 2, and how that row binds. Chip taps, long presses and clear-all are reported
 * to a SearchHistoryListener.
 */
package com.ixrovel.music.ytubesearch.apisearch

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.material.chip.ChipGroup
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.videoplayer.databinding.SearchHistoryItemBinding
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.databinding.NativeAdHomePageBinding
import com.ixrovel.themelibrary.databinding.NativeHomeAdLayoutBinding
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.setPoppinsRegularFont
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity may be null, in which case chips cannot be inflated, ad loading is skipped, and
 * binding a home ad would throw.
 */
class SearchApiHistoryAdapter(
    val activity: FragmentActivity?,
    recentSearch: List<String>,
    val trendingList: List<String>,
    val listener: SearchHistoryListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced only through updateRecentSearches, which refreshes position 0.
     */
    var recentSearches: List<String>
        private set
    /**
     * Each of these codes doubles as the adapter position of its row, so 0 is both the
     * recent-search type and its position, and 2 is the ad slot's position.
     */
    private var recentSearchViewType = 0
    private val trendingViewType = 1
    private val nativeViewType = 2

    /**
     * The recent and trending rows are always present, and the ad slot is added on top of them.
     */
    private val baseItemCount = 2
    /**
     * Kept on the adapter rather than the holder, so after View all raises it, later rebinds keep
     * showing the longer list.
     */
    var maxRecentItems = 10
    var trendingColors = activity?.resources?.getIntArray(R.array.trendingIconColor)
        private set

    /**
     * Non-null only when the device is not ad-free and home cross-promo is enabled at
     * construction, and it is never cleared afterwards.
     */
    private var homeAdInfo = null as AppDataResponse.AppInfoData?
    private val homeAdViewType = 4
    /**
     * Set when a native ad exists, either cached or freshly loaded. Once true, it blocks any later
     * promo fallback.
     */
    private var isAdLoaded = false
    private var nativeAd: NativeAd? = null
    /**
     * Read once at construction, so a remote config change only applies to a new adapter.
     */
    private var isDynamicAdLayout = RemotConfigUtils.isDynamicNativeAdEnabled(activity)

    /**
     * Holds the first fallback slot id that was accepted. It is never reset, so later fallback
     * requests are ignored.
     */
    private var promoSlotId: String? = null

    // The promo is shown at the native position only when neither a native ad nor a home ad is available
    private fun shouldShowPromo() = !isAdLoaded && homeAdInfo == null && promoSlotId != null

    /**
     * A cached native ad from MyApplication fills the ad slot right away, but a fresh ad is still
     * requested and will replace it on arrival.
     */
    init {
        recentSearches = recentSearch
        if (!ThemeUtils.isAdFree(activity)) {
            nativeAd = MyApplication.getCachedNativeAd()
            if (nativeAd != null) isAdLoaded = true
            loadNativeAds()
        }
        if (!ThemeUtils.isAdFree(activity) && RemotConfigUtils.isHomeCrossPromoEnabled()) {
            homeAdInfo = RetrofitUtils.getAppInfoData()
        }
        trendingColors = activity?.resources?.getIntArray(R.array.trendingIconColor)
    }

    /**
     * Runs on the IO dispatcher within the activity's lifecycle scope. Any UI change goes through
     * showCrossPromoFallback on the UI thread or through notifyDataSetChanged in the callback.
     */
    private fun loadNativeAds() {
        try {
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                // Offline devices get the offline promo right away. Otherwise, if no cached ad
                // exists, a loading promo fills the slot until the request finishes. The ad
                // request is still made in both cases.
                if (activity != null && !CrossPromoManager.isOnline(activity)) {
                    Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo in search history.")
                    showCrossPromoFallback("yt_search_history_offline")
                } else if (!isAdLoaded) {
                    showCrossPromoFallback("yt_search_history_loading")
                }

                // Remote config supplies the unit id, and an empty value falls back to the bundled
                // string resource.
                var nativeAdvanceUnitId = RemotConfigUtils.getYtSearchNativeAdUnitId(activity)
                if (TextUtils.isEmpty(nativeAdvanceUnitId)) {
                    nativeAdvanceUnitId = activity?.getString(R.string.yt_search_native_ad_unit_id)
                }
                val nativeAdLoadUtils = NativeAdLoadUtils()
                nativeAdLoadUtils.loadNativeAd(
                    nativeAdvanceUnitId!!,
                    object : NativeAdLoaderCallback {
                        // Stores the ad and caches it for the next adapter instance, then
                        // refreshes every row so getItemCount and getItemViewType pick up the
                        // native slot.
                        override fun onAdLoaded(nativeAd: NativeAd) {
                            Log.d("CpAdsEngine", "onAdLoaded: ")
                            isAdLoaded = true
                            this@SearchApiHistoryAdapter.nativeAd = nativeAd
                            MyApplication.setCachedNativeAd(nativeAd)
                            // Delays under 100 ms refresh at once; for example, 500 posts the
                            // refresh half a second later instead.
                            var delayMillis = RemotConfigUtils.getNativeAdNotifyDelay(activity)
                            if (delayMillis < 100) {
                                this@SearchApiHistoryAdapter.notifyDataSetChanged()
                                return
                            }
                            Handler().postDelayed({
                                this@SearchApiHistoryAdapter.notifyDataSetChanged()
                            }, delayMillis)
                        }

                        // On failure the failed promo is offered, but it only takes effect if no
                        // earlier fallback was already accepted.
                        override fun onAdFailed() {
                            Log.d("CpAdsEngine", "onAdFailed: ")
                            showCrossPromoFallback("yt_search_history_failed")
                        }
                    }
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns quietly without an activity. The check runs on the UI thread, so only the first
     * accepted slot id is kept, and only while no native ad is loaded and the activity is alive.
     */
    private fun showCrossPromoFallback(slotId: String) {
        (activity ?: return).runOnUiThread {
            if (!isAdLoaded && promoSlotId == null && ThemeUtils.isActivityAlive(activity)) {
                promoSlotId = slotId
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Reuses the native ad holder but hides its adView and fills adContainer with the large promo.
     */
    private fun bindPromoHolder(holder: NativeVH, slotId: String) {
        val container = holder.binding.adContainer
        holder.binding.root.visibility = View.VISIBLE
        holder.binding.adView.visibility = View.GONE
        // The tag stores which slot id fills the container, so rebinding the same promo does not
        // rebuild it. Binding a native ad clears the tag, so a later promo bind draws it again.
        if (container.childCount == 0 || container.tag != slotId) {
            container.tag = slotId
            // The reason passed along is "offline" only for slot ids containing "offline"; both
            // the loading and failed slots are reported as "load_failed".
            CrossPromoManager.showLargePromo(
                container,
                slotId,
                if (slotId.contains("offline")) "offline" else "load_failed"
            )
        }
    }

    fun updateRecentSearches(list: List<String>) {
        this.recentSearches = list
        notifyItemChanged(recentSearchViewType)
    }

    /**
     * Example: a loaded ad, a home ad or an accepted promo gives 3 rows; with none of them there
     * are 2 rows, so position 2 never occurs.
     */
    override fun getItemCount() =
        baseItemCount + if (isAdLoaded || homeAdInfo != null || promoSlotId != null) 1 else 0

    /**
     * At position 2, a loaded native ad wins over the home ad, and the home ad wins over the
     * promo. Both the native ad and the promo share the native type, so they use the same holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == recentSearchViewType -> recentSearchViewType
            position == trendingViewType -> trendingViewType
            position == nativeViewType && isAdLoaded -> nativeViewType
            position == nativeViewType && !isAdLoaded && homeAdInfo != null -> homeAdViewType
            position == nativeViewType && shouldShowPromo() -> nativeViewType
            else -> recentSearchViewType
        }
    }

    /**
     * Chip rows are cleared before rebuilding so that recycled holders do not pile up duplicate
     * chips.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is RecentSearchViewHolder -> {
                holder.chipGroup?.removeAllViews()
                holder.bindRecentSearches()
            }

            is TrendingViewHolder -> {
                holder.chipGroup?.removeAllViews()
                holder.bindTrendingSearches()
            }

            is NativeVH -> {
                // A promo is bound only when no native ad object exists. Without both, the row is
                // hidden instead.
                if (nativeAd == null && promoSlotId != null) {
                    bindPromoHolder(holder, promoSlotId!!)
                    return
                }
                if (nativeAd == null) {
                    holder.binding.root.visibility = View.GONE
                    return
                }
                holder.binding.adContainer.tag = null
                holder.binding.root.visibility = View.VISIBLE
                // Dynamic layouts render the ad into adContainer through NativeAdUtils, while the
                // legacy path fills the fixed adView fields and registers the ad on it.
                if (isDynamicAdLayout) {
                    holder.binding.adView.visibility = View.GONE
                    holder.binding.adContainer.visibility = View.VISIBLE
                    NativeAdUtils.createNativeAdViewWithLegacy(
                        activity,
                        NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
                        holder.binding.adContainer,
                        nativeAd,
                        isDynamicAdLayout,
                        null,
                        com.velvodor.fenster.nativead.NativeAdColor.COLOR_PALETTE
                    )
                } else {
                    holder.binding.adContainer.visibility = View.GONE
                    holder.binding.adView.visibility = View.VISIBLE
                    val nativeAdData = nativeAd
                    Log.d("Ad values", "Ad values - $nativeAdData")
                    val title = nativeAdData?.headline
                    val cta = nativeAdData?.callToAction
                    val extraInfo = if(!TextUtils.isEmpty(nativeAdData?.store))nativeAdData?.store else
                        if(!TextUtils.isEmpty(nativeAdData?.price))nativeAdData?.price else ""

                    holder.binding.title?.text = title
                    holder.binding.callToAction?.text = cta
                    holder.binding.adView.setHeadlineView(holder.binding.title)
                    holder.binding.adView.setCallToActionView(holder.binding.callToAction)
                    holder.binding.adView.setIconView(holder.binding.adIcon)
                    // A missing or incompatible AdChoices view is ignored, so the ad still
                    // registers without it.
                    try {
                        val choicesView = holder.binding.root.findViewById<com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView>(R.id.native_ad_choices)
                        if (choicesView != null) {
                            holder.binding.adView.setAdChoicesView(choicesView)
                        }
                    } catch (e: Exception) { }
                    // The ad is registered with the media view before the icon is set, and the
                    // icon is shown only when the ad supplies a drawable.
                    holder.binding.adView.registerNativeAd(nativeAdData!!, holder.binding.adMedia)
                    if (nativeAdData?.icon != null && nativeAdData.icon?.drawable != null) {
                        (holder.binding.adView.iconView as ImageView).setImageDrawable(
                            nativeAdData.icon?.drawable
                        )
                        holder.binding.adView.iconView?.visibility = View.VISIBLE
                    } else {
                        holder.binding.adView.iconView?.visibility = View.GONE
                    }

                }
            }
            is HomeAdHolder -> {
                // The holder stays unbound if homeAdInfo is null.
                if (homeAdInfo != null)
                    bindHomeAd(activity!!, homeAdInfo!!, holder,false)
            }
        }
    }

    /**
     * The recent and trending rows inflate the same layout. Unknown types fall back to a trending
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            SearchHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return when (viewType) {
            recentSearchViewType -> RecentSearchViewHolder(view)
            trendingViewType -> TrendingViewHolder(view)
            nativeViewType -> {
                val singleBanner =
                    NativeAdHomePageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NativeVH(singleBanner)
            }

            homeAdViewType->{
                HomeAdHolder(NativeHomeAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
            }

            else -> TrendingViewHolder(view)
        }
    }

    inner class NativeVH(val binding: NativeAdHomePageBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class RecentSearchViewHolder(private val binding: SearchHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var chipGroup: ChipGroup? = null
            private set

        /**
         * Builds up to maxRecentItems chips. Example: 14 searches with a limit of 10 shows 10
         * chips, and View all raises the limit to 14 and rebinds to show all of them.
         */
        fun bindRecentSearches() {
            chipGroup = binding.historyRV
            chipGroup?.removeAllViews()
            val maxItems = if (recentSearches.size < maxRecentItems) {
                recentSearches.size
            } else {
                maxRecentItems
            }

            if (recentSearches.isNotEmpty()) {
                // Recent chips hide their icon. A long press passes the item's index in
                // recentSearches along with its text.
                for (index in 0 until maxItems) {
                    val item = recentSearches[index]
                    val view = activity?.layoutInflater?.inflate(
                        com.ixrovel.music.videoplayer.R.layout.serach_history_item_view, null
                    )
                    val chip = view?.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.name)
                    val chipIcon = view?.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.icon)
                    if (chipIcon != null) {
                        chipIcon.visibility = View.GONE
                    }

                    chip?.text = item
                    chipGroup?.addView(view)

                    view?.setOnClickListener {
                        listener?.onRecentItemSelected(item)
                    }
                    view?.setOnLongClickListener {
                        listener?.onRecentItemLongPressed(item, index)
                        true
                    }
                }
            }

            binding.textRp.setText(R.string.recently_search)
            binding.textRp.setPoppinsMediumFont()

            binding.viewall.visibility = View.VISIBLE

            // The header with delete and View all is hidden when there are no recent searches.
            if (recentSearches.isNotEmpty()) {
                binding.header.visibility = View.VISIBLE
            } else {
                binding.header.visibility = View.GONE
            }

            binding.delete.setOnClickListener {
                listener?.onClearAllRequested()
            }
            binding.viewall.setPoppinsRegularFont()

            binding.viewall.setOnClickListener {
                chipGroup?.removeAllViews()
                maxRecentItems = maxOf(maxRecentItems, recentSearches.size)
                bindRecentSearches()
            }
        }
    }

    inner class TrendingViewHolder(private val binding: SearchHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var chipGroup: ChipGroup? = null
            private set

        /**
         * Shows every trending item with no limit. Trending taps go to the same
         * onRecentItemSelected callback as recent chips.
         */
        fun bindTrendingSearches() {
            chipGroup = binding.historyRV
            chipGroup?.removeAllViews()
            val maxItem = trendingList.size
            for (index in 0 until maxItem) {
                val item = trendingList[index]
                val view = activity?.layoutInflater?.inflate(
                    com.ixrovel.music.videoplayer.R.layout.serach_history_item_view, null
                )
                val chip = view?.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.name)
                val chipIcon = view?.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.icon)
                chipIcon?.visibility = View.VISIBLE
                // Icons take the color at the same index, and indexes past the array get a random
                // one. Example: 5 colors and 7 items gives items 0 to 4 fixed colors and items 5
                // and 6 random colors.
                if (trendingColors != null && trendingColors!!.isNotEmpty()) {
                    if (index < trendingColors!!.size) {
                        chipIcon?.setColorFilter(trendingColors!![index])
                    } else {
                        chipIcon?.setColorFilter(trendingColors?.random()!!)
                    }
                }

                chip?.text = item
                chipGroup?.addView(view)

                view?.setOnClickListener {
                    listener?.onRecentItemSelected(item)
                }
            }

            binding.textRp.text =
                activity?.getString(R.string.trending_search)
            binding.textRp.setPoppinsMediumFont()

            // Hides the part of the shared layout that only the recent-search row uses.
            binding.linearLayout.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host to act on chip taps, long presses and clear-all.
     */
    interface SearchHistoryListener {
        fun onClearAllRequested()
        fun onRecentItemSelected(title: String)
        fun onRecentItemLongPressed(title: String, position: Int)
    }
}
