/*
 * Drives the YouTube home screen list. It holds a fixed run of nineteen content sections, an
 * optional ad row at the top, an optional explore ad slot placed after the first two sections, and
 * one row per video category after the sections. getItemCount, getItemViewType and
 * adapterPositionOf share the same offset rules, driven by adLoaded, appInfoData and the
 * explore-slot flags, so they must change together. The constructor starts the ad requests on
 * background coroutines, and their callbacks switch to the UI thread, update those flags and call
 * notifyDataSetChanged. Most inner holders build a horizontal child list for their section, or
 * collapse to zero height when its data is empty.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.api.services.youtube.model.Video
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.HomeOnlineCategoryAdapter
import com.ixrovel.music.YtCategoryDetailsActivity
import com.ixrovel.music.notification.NotificationActivity
import com.ixrovel.music.notification.database.NotificationDbModel
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.OnlineHomeTupleNewBinding
import com.ixrovel.music.videoplayer.databinding.RelishAndGenresBinding
import com.ixrovel.music.videoplayer.databinding.TopCountryMoodLayoutBinding
import com.ixrovel.music.videoplayer.databinding.TrendingArtistLayoutBinding
import com.ixrovel.music.videoplayer.databinding.YoutubeHomeHeaderItemBinding
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel
import com.ixrovel.music.ytube.homepage.topplaylist.TopPlaylistAdapter
import com.ixrovel.music.ytube.homepage.topplaylist.YoutubePlaylistListener
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.databinding.NativeHomeAdLayoutBinding
import com.ixrovel.themelibrary.model.TopCountryResponse
import com.ixrovel.themelibrary.setPoppinsMediumFont
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes the section data, listeners and ad switches at construction; the data fields are vars so
 * the update methods and callers can replace them later. activity may be null: then no ads are
 * requested and the child adapters receive a null context.
 */
class YouTubeHomePageRecyclerViewAdapter(
    val activity: FragmentActivity?,
    var notificationList: List<NotificationDbModel>?,
    var trendingCountry: TopCountryResponse?,
    private var onlineData1: TopCountryResponse?,
    private var onlineData3: TopCountryResponse?,
    private var onlineData4: TopCountryResponse?,
    private var onlineData5: TopCountryResponse?,
    var recentPlayedList: ArrayList<YTVideoDbModel>?,
    var mPlaylistListResponse: ArrayList<PlaylistModel>?,
    var favouriteVideos: ArrayList<YTVideoDbModel>?,
    val mYoutubePlaylistListener: YoutubePlaylistListener?,val mCountryOnClickListener: TopCountryDataAdapter.CountryOnClickListener?,
    private var googleNativeAdenable: Boolean,
    var onlinetupleNativeAdEnabled: Boolean,
    var isCpNativeAdEnabled: Boolean,
    var nativeIconAdEnable: Boolean,
    internal var homeAdDisplayTime: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * True only after a native ad loaded through loadNativeAds(true) while the activity was not
     * finishing; it adds the top NATIVE_AD row, which takes precedence over the home ad row built
     * from appInfoData.
     */
    var adLoaded  = false

    /**
     * Section data set by the caller after construction. onCreateViewHolder passes the current
     * value into each new holder, so a holder keeps the value it was created with until the list
     * creates a new one.
     */
    var newOnlineData1: TopCountryResponse? = null
    var newOnlineData2: TopCountryResponse? = null
    var newOnlineData3: TopCountryResponse? = null
    var newOnlineData4: TopCountryResponse? = null
    var newOnlineData5: TopCountryResponse? = null
    var onlineDataNewCard: TopCountryResponse? = null
    var onlineDataMix: TopCountryResponse? = null
    var onlineDataGenre: TopCountryResponse? = null
    var onlineDataWorkout: TopCountryResponse? = null
    var onlineDataMovie: TopCountryResponse? = null
    /**
     * One row per pair, placed after the fixed sections; fetchYoutubeVideoCategory replaces the
     * whole list.
     */
    private var listOfVideoCategory: List<Pair<CategoryDbModel, List<Video>>> = arrayListOf()
    /**
     * Number of fixed sections; any adjusted position beyond them becomes a category row.
     */
    private val itemCount = 19

    /**
     * The section constants from 0 to 18 serve both as view types and as each section's index
     * among the fixed rows, so getItemViewType can return the adjusted position itself. The ad and
     * category types 20, 25, 26 and 50 lie outside that range and never collide with a section
     * index.
     */
    private val NATIVE_AD = 25
    private val NOTIFICATION = 3
    private val TRENDING_1 = 2
    private val TRENDING_3 = 4
    private val TRENDING_4 = 6
    private val TRENDING_5 = 7
    private val COUNTINUE_WATCHING = 0
    private val TOP_PLAYLIST = 1
    private val FAVOURITE_VIDEOS = 8
    private val NEW_CARDS = 9
    private val MIX = 10
    private val GENRE = 11
    private val WORKOUT = 12
    private val MOVIE = 13
    private val NEW_DATA_1 = 14
    private val NEW_DATA_2 = 15
    private val NEW_DATA_3 = 16
    private val NEW_DATA_4 = 17
    private val NEW_DATA_5 = 18
    /**
     * Section 5 is drawn by OnlineTrendingArtist from trendingCountry, not by
     * TrendingCountryViewHolder.
     */
    private val TRENDING_COUNTRY = 5
    private val ONLINE_VIDEO_TUPLE = 26
    private val EXPLORE_SECTION_AD = 50
    /**
     * Shared native ad from loadNativeAds: shown in the top row when adLoaded is set, and handed
     * to section child adapters when onlinetupleNativeAdEnabled is on.
     */
    internal var mNativeAd: NativeAd? = null

    // Tracks fallback as a separate state so showing it does not mark the ad as loaded.
    internal var exploreAdLoaded = false
    /**
     * Set by showExploreCrossPromo so the explore slot is counted even without a Google native ad;
     * when this and exploreAdLoaded are both true, the loaded ad is bound instead.
     */
    internal var exploreCpFallback = false
    /**
     * Slot id handed to bindCrossPromo, which also derives from it the reason string reported to
     * CrossPromoManager.
     */
    private var exploreCpSlotId = "yt_home_explore_failed"
    /**
     * The explore slot takes a list position whenever either the loaded ad or the cross-promo
     * fallback is active.
     */
    private fun isExploreSlotVisible() = exploreAdLoaded || exploreCpFallback
    /**
     * View type of the cross-promo home ad row, used at position 0 when appInfoData is set and no
     * Google native ad row is shown.
     */
    val HOME_AD_TYPE =  20
    var appInfoData: AppDataResponse.AppInfoData? = null

    /**
     * Read once in init from remote config; selects the renderer used by ExploreAdHolder.bindAd.
     */
    private var isLegacyAdDisable = false

    /**
     * Nothing is requested when activity is null or ads are disabled for the user.
     */
    init {
        if (activity!= null){
            isLegacyAdDisable = RemotConfigUtils.isLegacyAdDisabled(activity)
        }
        if (activity != null && !ThemeUtils.isAdsDisabledForUser(activity)) {

            // The top-row ad and the in-section ad share one request. With googleNativeAdenable
            // the ad is also shown at the top; with only onlinetupleNativeAdEnabled it just feeds
            // the section adapters.
            if (googleNativeAdenable) {
                loadNativeAds(true)
            } else if (onlinetupleNativeAdEnabled) {
                loadNativeAds(false)
            }

            // Load native ad for the explore section slot
            loadExploreSectionNativeAd()
        }

        // appInfoData is fetched only when both Google and cross-promo native ads are on; a
        // non-null result adds the HOME_AD_TYPE row whenever adLoaded is false.
        if (googleNativeAdenable && activity!= null && !ThemeUtils.isAdsDisabledForUser(activity)){
            if (isCpNativeAdEnabled){
                val data  = RetrofitUtils.getAppData()
                appInfoData = data
            }
        }

    }

    /**
     * Runs on an IO coroutine in the activity's lifecycle scope. The fallback is shown before the
     * request so the slot has content while waiting, and the request is still made when the device
     * is offline.
     */
    private fun loadExploreSectionNativeAd() {
        try {
            activity?.let {
                it.lifecycleScope.launch(Dispatchers.IO) {
                    // Offline: show CrossPromo at once. Online: show it until the AdMob ad arrives.
                    if (!CrossPromoManager.isOnline(it)) {
                        Log.d("CpAdsEngine", "Device is offline. Showing Cross Promo in explore slot.")
                        it.runOnUiThread {
                            // With no connection the slot id is yt_home_explore_offline, which
                            // bindCrossPromo reports with reason offline.
                            showExploreCrossPromo("yt_home_explore_offline")
                        }
                    } else if (!exploreAdLoaded) {
                        it.runOnUiThread {
                            showExploreCrossPromo("yt_home_explore_loading")
                        }
                    }
                    val nativeAdUnitId: String? =
                        RemotConfigUtils.getSmallNativeAdId(it)

                    // TextUtils.isEmpty is true for null and for an empty string, so both fall
                    // back to the bundled unit id, which keeps the later !! from failing.
                    val mAdunitid = if (TextUtils.isEmpty(nativeAdUnitId))
                        it.getString(com.ixrovel.themelibrary.R.string.yt_native_ad_unit_id) else nativeAdUnitId

                    val nativeAdLoader = NativeAdLoadUtils()
                    nativeAdLoader.loadNativeAd(
                        mAdunitid!!,
                        object : NativeAdLoadUtils.NativeAdLoadListener() {
                            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                super.onNativeAdLoaded(nativeAd)
                                try {
                                    // An ad arriving after one is already shown is destroyed
                                    // instead of replacing it.
                                    if (exploreAdLoaded) {
                                        nativeAd.destroy()
                                        return
                                    }
                                    // The fields and notifyDataSetChanged are touched only on the
                                    // UI thread; an ad that arrives for a finishing activity is
                                    // destroyed rather than kept.
                                    activity?.runOnUiThread {
                                        if (activity?.isFinishing == false) {
                                            mExploreNativeAd = nativeAd
                                            exploreAdLoaded = true
                                            // The slot may already be counted through the
                                            // fallback, but a full refresh also rebinds it from
                                            // the cross promo to the ad.
                                            notifyDataSetChanged()
                                        }else{
                                            nativeAd.destroy()
                                        }
                                    }
                                } catch (ex: Exception) {
                                    nativeAd.destroy()
                                    ex.printStackTrace()
                                }
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                // On failure the slot keeps or gains the cross-promo fallback
                                // under the failed id.
                                showExploreCrossPromo("yt_home_explore_failed")
                            }
                        })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing once a real ad is loaded or when the activity is no longer valid. Only the
     * first call changes the item count, so only it notifies; later calls just swap
     * exploreCpSlotId, which takes effect the next time the slot is bound.
     */
    internal fun showExploreCrossPromo(slotId: String) {
        if (!exploreAdLoaded && ThemeUtils.isActivityValid(activity)) {
            val wasFallback = exploreCpFallback
            exploreCpFallback = true
            exploreCpSlotId = slotId
            // Only refresh when the slot appears for the first time
            if (!wasFallback) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Ad shown in the explore slot; written only on the UI thread, together with exploreAdLoaded.
     */
    internal var mExploreNativeAd: NativeAd?=null

    /**
     * Requests one native ad, looking up the unit id the same way as the explore slot.
     * isShowBigNative true turns on the top NATIVE_AD row; false only stores the ad in mNativeAd
     * for the section adapters, so the item count stays the same. Any exception while starting the
     * request is dropped.
     */
    private fun loadNativeAds(isShowBigNative: Boolean) {

        try {

            activity?.let {

                it.lifecycleScope.launch(Dispatchers.IO) {
                    val nativeAdUnitId: String? =
                        RemotConfigUtils.getSmallNativeAdId(it)

                    val mAdunitid = if (TextUtils.isEmpty(nativeAdUnitId))
                        it.getString(com.ixrovel.themelibrary.R.string.yt_native_ad_unit_id) else nativeAdUnitId

                    NativeAdLoadUtils().loadNativeAd(
                        mAdunitid!!,
                        object : NativeAdLoadUtils.NativeAdLoadListener() {
                            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                super.onNativeAdLoaded(nativeAd)
                                mNativeAd = nativeAd
                                it.runOnUiThread {
                                    if (!it.isFinishing) {
                                        adLoaded = isShowBigNative
                                        // A full refresh is needed because adLoaded changes the
                                        // item count and shifts every position by one.
                                        notifyDataSetChanged()
                                    } else {
                                        try {
                                            nativeAd.destroy()
                                        } catch (_: Exception) {
                                        }
                                    }
                                }
                            }
                        })
                }

            }

        } catch (e: Exception) {
        }
    }

    /**
     * Example: top ad row shown, explore slot visible and 4 categories gives 19 + 4 + 2 = 25. The
     * top row counts once even when adLoaded and appInfoData both hold, matching getItemViewType.
     */
    override fun getItemCount(): Int {
        var extra = 0
        if (adLoaded || appInfoData != null) extra++
        if (isExploreSlotVisible()) extra++
        return itemCount + listOfVideoCategory.size + extra
    }

    @SuppressLint("NotifyDataSetChanged")
    fun fetchYoutubeVideoCategory(listOf: List<Pair<CategoryDbModel, List<Video>>>) {
        this.listOfVideoCategory = listOf
        notifyDataSetChanged()
    }

    /**
     * Maps a list position back to a fixed section index by removing the top row and then the
     * explore slot. Example with adLoaded and the explore slot: position 0 is NATIVE_AD, 3 becomes
     * 2 and returns EXPLORE_SECTION_AD, 4 becomes 3 then 2 and returns TRENDING_1, and 21 ends at
     * 19, which exceeds 18 and returns ONLINE_VIDEO_TUPLE.
     */
    override fun getItemViewType(position: Int): Int {
        var pos = position
        if (adLoaded){
            pos -= 1
            if (position == 0) return NATIVE_AD
        }

        // The home ad row takes position 0 only when no Google ad row does, so there is at most
        // one top row.
        if (!adLoaded && appInfoData != null){
            pos -= 1
            if (position == 0) return HOME_AD_TYPE
        }

        // The explore slot sits at section index 2, right after the continue-watching and top
        // playlist sections.
        if (isExploreSlotVisible()) {
            if (pos == 2) return EXPLORE_SECTION_AD
            if (pos > 2) pos -= 1
        }

        // Anything past the last fixed section is a category row; its category index is worked out
        // at bind time.
        if (pos > itemCount - 1) return ONLINE_VIDEO_TUPLE

        return pos
    }

    /**
     * Chooses the holder class and layout for each view type. Section data is handed to the holder
     * here, so the value current at creation is the one that holder shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == NATIVE_AD) {
            val adView = LayoutInflater.from(parent.context)
                .inflate(R.layout.you_frag_ad_holder, parent, false)
            return AdHolder(adView)
        }

        if (viewType == NOTIFICATION) {
            return NotificationViewHolder(
                YoutubeHomeHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        // The trending sections and most online sections share the header layout and
        // OnlineDataViewHolder; they differ only in the data object passed in.
        if (viewType == TRENDING_1) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineData1, binding)
        }

        if (viewType == TRENDING_3) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineData3, binding)
        }

        if (viewType == TRENDING_4) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineData4, binding)
        }

        if (viewType == TRENDING_5) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineData5, binding)
        }

        if (viewType == NEW_CARDS) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineDataNewCard, binding)
        }

        if (viewType == MIX) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return OnlineDataViewHolder(onlineDataMix, binding)
        }

        if (viewType == MOVIE) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineDataMovie, binding)
        }

        if (viewType == WORKOUT) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineDataWorkout, binding)
        }

        if (viewType == GENRE) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(onlineDataGenre, binding)
        }

        // Only NEW_DATA_1 uses the relish-and-genres layout.
        if (viewType == NEW_DATA_1) {
            val binding = RelishAndGenresBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineRelishAndGenres(newOnlineData1, binding)
        }

        if (viewType == NEW_DATA_2) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(newOnlineData2, binding)
        }

        if (viewType == NEW_DATA_3) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(newOnlineData3, binding)
        }

        if (viewType == NEW_DATA_4) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(newOnlineData4, binding)
        }

        if (viewType == NEW_DATA_5) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineDataViewHolder(newOnlineData5, binding)
        }

        // The trending-country section uses the circular artist layout.
        if (viewType == TRENDING_COUNTRY) {
            val binding = TrendingArtistLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineTrendingArtist(trendingCountry, binding)
        }

        if (viewType == COUNTINUE_WATCHING) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ContinueWatchingViewHolder(binding)
        }

        if (viewType == TOP_PLAYLIST) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PlaylistViewHolder(binding)
        }

        if (viewType == FAVOURITE_VIDEOS) {
            val binding = YoutubeHomeHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FavouriteViewHolder(binding)
        }

        // Cross-promo home ad row; HomeAdHolder and bindHomeAd come from the theme library.
        if (viewType == HOME_AD_TYPE) {
            val binding = NativeHomeAdLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return HomeAdHolder(binding.root)
        }

        if (viewType == ONLINE_VIDEO_TUPLE) {
            val binding = OnlineHomeTupleNewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OnlineVideoCategoryViewHolder(binding)
        }

        if (viewType == EXPLORE_SECTION_AD) {
            val exploreView = LayoutInflater.from(parent.context)
                .inflate(R.layout.native_ad_mood_layout, parent, false)
            return ExploreAdHolder(exploreView)
        }

        // Any view type not matched above gets a TrendingCountryViewHolder.
        val binding = YoutubeHomeHeaderItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TrendingCountryViewHolder(binding)
    }

    /**
     * Most section holders rebuild their child adapter on each bind and pass it to the callback.
     * The callbacks here are either empty or push the current list into that adapter again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder){
            // The top ad row is bound only when an ad exists and adLoaded is set; otherwise the
            // holder keeps its previous content.
            if (mNativeAd != null && adLoaded) {
                if (holder.tvAdTitle != null) {
                    holder.tvAdTitle?.text = mNativeAd?.headline
                }

                if (holder.btnAdCallToAction != null) {
                    holder.btnAdCallToAction?.text = mNativeAd?.callToAction
                }

                holder.unifiedNativeAdView?.headlineView = holder.tvAdTitle

                holder.unifiedNativeAdView?.callToActionView = holder.btnAdCallToAction

                if (holder.adChoicesView != null) {
                    holder.unifiedNativeAdView?.adChoicesView = holder.adChoicesView
                }

                    // Any failure while setting the icon is swallowed so the ad still registers
                    // below.
                    try {
                        holder.unifiedNativeAdView?.iconView = holder.iconImageView
                        holder.mvAdMedia?.visibility = View.VISIBLE
                        // The icon is hidden when the ad has no icon drawable.
                        if (mNativeAd?.icon != null && mNativeAd?.icon?.drawable != null) {
                            (holder.unifiedNativeAdView?.iconView as ImageView).setImageDrawable(
                                mNativeAd?.icon?.drawable
                            )
                            holder.unifiedNativeAdView?.iconView?.visibility = View.VISIBLE
                        } else{
                            holder.unifiedNativeAdView?.iconView?.visibility = View.GONE

                        }
                    } catch (_: Exception) {
                    }

                // registerNativeAd links the ad to this view and its media view after the asset
                // views are set.
                holder.unifiedNativeAdView?.registerNativeAd(
                    mNativeAd!!,
                    holder.mvAdMedia
                )
            }
        }
        else if (holder is OnlineTrendingArtist) {
            holder.onlineTrendingArtist {

            }
        }
        else if (holder is OnlineMoodViewHolder) {
            holder.onlineMoodDataViewHolder {

            }
        }
        else if (holder is OnlineRelishAndGenres) {
            holder.onlineRelishAndGenres {

            }
        }
        else if (holder is OnlineDataViewHolder) {
            holder.onlineDataViewHolder {

            }
        }
        else if (holder is NotificationViewHolder) {
            // Refreshes the notification adapter with the current list after the holder has set it
            // up.
            holder.notificationViewHolder {
                it?.updateAndNoitfy(notificationList)
            }
        }
        else if (holder is TrendingCountryViewHolder) {
            holder.trendingCountryViewHolder {
                // Pushes data only when both the list and the adapter exist.
                if (trendingCountry != null && it != null) {
                    it.updateAndNoitfy(trendingCountry?.list)
                }
            }
        }
        else if (holder is ContinueWatchingViewHolder) {
            holder.continueWatchingViewHolder {
                if (recentPlayedList != null && it != null){
                    holder.countinueWatchingAdapter?.updateAndNoitfy(recentPlayedList!!)
                }
            }
        }
        else if (holder is PlaylistViewHolder) {
            holder.playlistViewHolder {
                if (mPlaylistListResponse != null && it != null){
                    it.updateAndNoitfy(mPlaylistListResponse)
                }
            }
        }
        else if (holder is FavouriteViewHolder) {
            holder.favouriteViewHolder {
                if (favouriteVideos != null && it != null){
                    holder.countinueWatchingAdapter?.updateAndNoitfy(favouriteVideos!!)
                }
            }
        }
        else if (holder is HomeAdHolder){
            // Binds the cross-promo app data into the home ad row; activity is asserted non-null
            // here.
            if (appInfoData != null) {
                bindHomeAd(
                    activity!!, appInfoData, holder, false
                )
            }
        }
        else if (holder is OnlineVideoCategoryViewHolder){
            // bindingAdapterPosition is the holder's current position, from which the category
            // index is derived.
            holder.onlineVideoCategoryViewHolder(holder.bindingAdapterPosition)
        }
        else if (holder is ExploreAdHolder){
            // A loaded ad takes precedence over the fallback; with neither, the holder is left as
            // it is.
            val ad = mExploreNativeAd
            if (ad != null && exploreAdLoaded) {
                holder.bindAd(ad)
            } else if (exploreCpFallback) {
                holder.bindCrossPromo(exploreCpSlotId)
            }
        }
    }

    /**
     * Looks up the top-row ad views once and wires the headline, call to action and AdChoices view
     * into the NativeAdView; a view missing from the layout stays null and is skipped.
     */
    inner class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        var tvAdTitle: TextView? = null
        var btnAdCallToAction: Button? = null
        var mvAdMedia: MediaView? = null
        var unifiedNativeAdView: NativeAdView? = null
        var iconImageView: ImageView? = null
        var adChoicesView: com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView? = null

        init {

            unifiedNativeAdView = itemView.findViewById(R.id.ad_view)
            mvAdMedia = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media)
            tvAdTitle = itemView.findViewById(R.id.native_ad_title)
            btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action)
            iconImageView = itemView.findViewById(R.id.ad_app_icon)
            adChoicesView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices)

            unifiedNativeAdView?.headlineView = tvAdTitle

            unifiedNativeAdView?.callToActionView = btnAdCallToAction

            if (adChoicesView != null) {
                unifiedNativeAdView?.adChoicesView = adChoicesView
            }
        }
    }

    inner class NotificationViewHolder(val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var topCountryDataAdapter: ForYouNotificationAdapter? = null

        /**
         * Shows a horizontal list of notifications, or collapses the row to zero height when there
         * are none, so the fixed section keeps its position without taking space. Whatever adapter
         * the holder holds, even one from an earlier bind, is passed to the callback.
         */
        fun notificationViewHolder(callback: (ForYouNotificationAdapter?) -> Unit) {
            if (notificationList != null && notificationList!!.isNotEmpty()) {
                val params = binding.root.layoutParams
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params
                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                topCountryDataAdapter =
                    ForYouNotificationAdapter(
                        activity, notificationList)
                binding.recyclerView.adapter = topCountryDataAdapter
                binding.textRp.setText(com.ixrovel.themelibrary.R.string.notification_title)
                binding.textRp.setPoppinsMediumFont()
                // A row that was collapsed on its last layout still reports height 0, so it is
                // invalidated to redraw after its height went back to WRAP_CONTENT.
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            // The view-all button shows only for more than three notifications: four show it,
            // three hide it.
            if (notificationList != null && (notificationList?.size?:0) > 3){
                binding.viewAllContainer.visibility = View.VISIBLE
                binding.viewAllContainer.setOnClickListener {
                    try {
                        // The notification screen opens only when ThemeUtils.isGameThemeEnabled()
                        // returns true; otherwise the offline bottom sheet is shown. Errors from
                        // either path are swallowed.
                        if (ThemeUtils.isGameThemeEnabled()) {
                            val intent = Intent(
                                activity,
                                NotificationActivity::class.java
                            )
                            intent.putExtra("COMING_FROM", "TRENDING_SCREEN")
                            // Launched for a result, so the activity receives the outcome under
                            // request code 420420.
                            activity?.startActivityForResult(intent, 420420)
                        } else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }
                    } catch (_: Throwable) {
                    }
                }
            }else{
                binding.viewAllContainer.visibility = View.GONE
            }
            callback.invoke(topCountryDataAdapter)
        }
    }

    inner class ContinueWatchingViewHolder(val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var countinueWatchingAdapter: CountinueWatchingAdapter? = null

        /**
         * Same show-or-collapse pattern as the notification row, using recentPlayedList and a new
         * CountinueWatchingAdapter on each bind.
         */
        fun continueWatchingViewHolder(callback: (CountinueWatchingAdapter?) -> Unit) {
            val params = binding.root.layoutParams
            if (recentPlayedList != null && !recentPlayedList!!.isEmpty()) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                countinueWatchingAdapter =
                    CountinueWatchingAdapter(activity, recentPlayedList)
                binding.recyclerView.adapter = countinueWatchingAdapter
                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.textRp.setText(com.ixrovel.themelibrary.R.string.continue_watching_title)
                binding.textRp.setPoppinsMediumFont()
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            // A null list counts as size 0, so the button stays hidden; it shows from four entries
            // up.
            if (recentPlayedList?.size?:0 > 3){
                binding.viewAllContainer.visibility = View.VISIBLE
            }else{
                binding.viewAllContainer.visibility = View.GONE
            }
            // Opens ViewAllActivity with FRAGMENT HISTORY and TYPE History; the favourites row
            // uses the same FRAGMENT with TYPE FAVOURITE.
            binding.viewAllContainer.setOnClickListener {
                val intent = Intent(activity,ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT","HISTORY")
                intent.putExtra("TITLE",activity?.getString(com.ixrovel.themelibrary.R.string.history))
                intent.putExtra("TYPE","History")
                activity?.startActivity(intent)
            }
            callback.invoke(countinueWatchingAdapter)
        }
    }

    /**
     * Generic section row for one TopCountryResponse, fixed when the holder is created.
     */
    inner class OnlineDataViewHolder(
        val moodData: TopCountryResponse?,
        val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var topCountryDataAdapter: TopCountryDataAdapter? = null

        /**
         * Shows the section's list in a horizontal row titled by headerTitle, or collapses to zero
         * height when the list is null or empty. The view-all button is always hidden.
         */
        fun onlineDataViewHolder(callback: (TopCountryDataAdapter?) -> Unit) {
            val params = binding.root.layoutParams
            // Titles are compared ignoring case; a null moodData or title gives false for both
            // flags.
            val isTrending = moodData?.headerTitle.equals("Trending Now",true)
            val isMoodData = moodData?.headerTitle.equals("Mood",true)

            if (moodData != null && moodData.list != null && moodData.list?.isEmpty() == false) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                topCountryDataAdapter = TopCountryDataAdapter(activity, moodData.list, mCountryOnClickListener,moodData.showItemTitle, isTrendingCountryFlag = false, isTrendingNow = isTrending, isMood = isMoodData)
                topCountryDataAdapter!!.iconAdValue = nativeIconAdEnable
                // The shared native ad goes only into sections that are neither Trending Now nor
                // Mood, and only once mNativeAd exists. A section bound before the ad loads gets
                // it when notifyDataSetChanged rebinds it.
                if (onlinetupleNativeAdEnabled && !isTrending && !isMoodData && mNativeAd != null) {
                    topCountryDataAdapter?.mUnifiedNativeAd = mNativeAd
                    topCountryDataAdapter?.addLoaded = true
                }
                binding.recyclerView.adapter = topCountryDataAdapter
                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.textRp.setText(moodData.headerTitle)
                binding.textRp.setPoppinsMediumFont()
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                params?.height = 0
                binding.root.layoutParams = params
            }
           binding.viewAllContainer.visibility = View.GONE
            callback.invoke(topCountryDataAdapter)
        }
    }


    inner class OnlineMoodViewHolder(
        val moodData: TopCountryResponse?,
        val binding: TopCountryMoodLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var topCountryDataAdapter: TopCountryDataMoodAdapter? = null

        /**
         * Mood-style row with its own adapter; when the list is empty it hides the title container
         * and the list and collapses the row.
         */
        fun onlineMoodDataViewHolder(callback: (TopCountryDataMoodAdapter?) -> Unit) {
            if (moodData != null && moodData.list != null && moodData.list?.isEmpty() == false) {
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                topCountryDataAdapter = TopCountryDataMoodAdapter(activity, moodData.list, mCountryOnClickListener,moodData.showItemTitle, isTrendingCountryFlag = false)
                topCountryDataAdapter!!.iconAdValue = nativeIconAdEnable
                binding.recyclerView.adapter = topCountryDataAdapter
                binding.recyclerView.visibility = View.VISIBLE
                binding.textView.text = moodData.headerTitle
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.customRelativeLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            callback.invoke(topCountryDataAdapter)
        }
    }

    inner class OnlineRelishAndGenres(
        val moodData: TopCountryResponse?,
        val binding: RelishAndGenresBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var topCountryDataAdapter: TopCountryDataAdapter? = null

        /**
         * The child adapter is built and attached even when the list is empty, and the shared ad
         * is passed through updateNativeAd whenever onlinetupleNativeAdEnabled is on, even while
         * mNativeAd is still null. Visibility and height follow the list afterwards.
         */
        fun onlineRelishAndGenres(callback: (TopCountryDataAdapter?) -> Unit) {
            binding.relishAndGenresRv.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false)
            topCountryDataAdapter = TopCountryDataAdapter(activity, moodData?.list, mCountryOnClickListener,moodData?.showItemTitle, isTrendingCountryFlag = false)
            topCountryDataAdapter!!.iconAdValue = nativeIconAdEnable
            binding.relishAndGenresRv.adapter = topCountryDataAdapter
            if (onlinetupleNativeAdEnabled) {
                topCountryDataAdapter?.updateNativeAd(mNativeAd)
            }
            if (moodData != null && moodData.list?.isNotEmpty() == true) {
                binding.relishAndGenresRv.visibility = View.VISIBLE
                binding.relishLayout.visibility = View.VISIBLE
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            }else{
                binding.relishLayout.visibility = View.GONE
                binding.relishAndGenresRv.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            callback.invoke(topCountryDataAdapter)
        }
    }

    inner class OnlineTrendingArtist(
        val moodData: TopCountryResponse?,
        val binding: TrendingArtistLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var topCountryDataAdapter: TopCountryDataAdapterCircle? = null

        /**
         * Circular artist list for its data, with no native ad and no view-all handling; collapses
         * when the list is null or empty.
         */
        fun onlineTrendingArtist(callback: (TopCountryDataAdapterCircle?) -> Unit) {
            if (moodData != null && moodData.list != null && moodData.list?.isEmpty() == false) {
                binding.artistList.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                topCountryDataAdapter = TopCountryDataAdapterCircle(activity, moodData.list, mCountryOnClickListener, isTrendingCountryFlag = false)
                binding.artistList.adapter = topCountryDataAdapter
                binding.artistList.visibility = View.VISIBLE
                binding.musicTxtTv.text = moodData.headerTitle
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.artistList.visibility = View.GONE
                binding.viewLayout.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            callback.invoke(topCountryDataAdapter)
        }
    }

    inner class TrendingCountryViewHolder(val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var topCountryDataAdapter: TopCountryDataAdapter? = null


        /**
         * Reads the adapter-level trendingCountry at bind time rather than at creation, and
         * injects the shared ad without excluding any title.
         */
        fun trendingCountryViewHolder(callback: (TopCountryDataAdapter?) -> Unit) {

            val params = binding.root.layoutParams
            if (trendingCountry != null && trendingCountry!!.list?.isEmpty() == false) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                topCountryDataAdapter = TopCountryDataAdapter(activity, trendingCountry?.list, mCountryOnClickListener,trendingCountry?.showItemTitle, true)
                topCountryDataAdapter!!.iconAdValue = nativeIconAdEnable
                if (onlinetupleNativeAdEnabled && mNativeAd != null) {
                    topCountryDataAdapter?.mUnifiedNativeAd = mNativeAd
                    topCountryDataAdapter?.addLoaded = true
                }
                binding.recyclerView.adapter = topCountryDataAdapter
                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.textRp.setText(trendingCountry?.headerTitle)
                binding.textRp.setPoppinsMediumFont()
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                params?.height = 0
                binding.root.layoutParams = params
            }

            binding.viewAllContainer.visibility = View.GONE

            callback.invoke(topCountryDataAdapter)
        }
    }

    inner class PlaylistViewHolder(val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var topPlaylistAdapter: TopPlaylistAdapter? = null

        /**
         * Keeps one TopPlaylistAdapter per holder and updates it on rebind, reattaching it only if
         * the list no longer holds it. A one-row horizontal grid lays out the playlists.
         */
        fun playlistViewHolder(callback: (TopPlaylistAdapter?) -> Unit) {

            val params = binding.root.layoutParams
            if (mPlaylistListResponse != null && !mPlaylistListResponse!!.isEmpty()) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params

                binding.recyclerView.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.HORIZONTAL,false)
                if (topPlaylistAdapter == null) {
                    topPlaylistAdapter = TopPlaylistAdapter(activity, mPlaylistListResponse, mYoutubePlaylistListener)
                    binding.recyclerView.adapter = topPlaylistAdapter
                }else{
                    topPlaylistAdapter?.updateAndNoitfy(mPlaylistListResponse)
                    if (binding.recyclerView.adapter != topPlaylistAdapter) {
                        binding.recyclerView.adapter = topPlaylistAdapter
                    }
                }

                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.textRp.setText(com.ixrovel.themelibrary.R.string.top_playlists)
                binding.textRp.setPoppinsMediumFont()
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }
            // The listener is set on every bind, whether or not the list is empty.
            binding.viewAllContainer.setOnClickListener {
                val intent = Intent(activity,ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT","PLAYLIST")
                intent.putExtra("TITLE",activity?.getString(com.ixrovel.themelibrary.R.string.top_playlists))
                activity?.startActivity(intent)
            }
            callback.invoke(topPlaylistAdapter)
        }
    }

    inner class FavouriteViewHolder(val binding: YoutubeHomeHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var countinueWatchingAdapter: CountinueWatchingAdapter? = null

        /**
         * Same pattern as continue watching, fed by favouriteVideos; the view-all click opens
         * ViewAllActivity with TYPE FAVOURITE.
         */
        fun favouriteViewHolder(callback: (CountinueWatchingAdapter?) -> Unit) {
            val params = binding.root.layoutParams
            if (favouriteVideos != null && !favouriteVideos!!.isEmpty()) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = params
                binding.recyclerView.layoutManager = LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false)
                countinueWatchingAdapter =
                    CountinueWatchingAdapter(activity, favouriteVideos)
                binding.recyclerView.adapter = countinueWatchingAdapter
                binding.headerText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.textRp.setText(activity?.getString(com.ixrovel.themelibrary.R.string.favourite_videos))
                binding.textRp.setPoppinsMediumFont()
                if (binding.root.height == 0){
                    binding.root.invalidate()
                }
            } else {
                binding.headerText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                val params = binding.root.layoutParams
                params?.height = 0
                binding.root.layoutParams = params
            }

            binding.viewAllContainer.setOnClickListener {
                val intent = Intent(activity,ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT","HISTORY")
                intent.putExtra("TITLE",activity?.getString(com.ixrovel.themelibrary.R.string.favourite_videos))
                intent.putExtra("TYPE","FAVOURITE")
                activity?.startActivity(intent)
            }
            callback.invoke(countinueWatchingAdapter)
        }
    }

    /**
     * The argument must be an ArrayList at runtime because of the cast. Only the favourites row is
     * redrawn: with both the top row and the explore slot visible, section 8 maps to position 10.
     */
    fun updateFavouriteVideos(mCategoryList: List<YTVideoDbModel>) {
        favouriteVideos = mCategoryList as ArrayList<YTVideoDbModel>
        notifyItemChanged(adapterPositionOf(FAVOURITE_VIDEOS))
    }

    /**
     * Inverse of getItemViewType for fixed sections: adds one when the explore slot is visible and
     * the section index is 2 or more, then one more for a top ad row. Example: TOP_PLAYLIST (1)
     * with both extras is position 2, and itemCount (19) with both is 21, the first category row.
     */
    private fun adapterPositionOf(section: Int): Int {
        var pos = section
        if (isExploreSlotVisible() && section >= 2) pos += 1
        if (adLoaded || appInfoData != null) pos += 1
        return pos
    }


    /**
     * Only the playlist row is refreshed, and PlaylistViewHolder then updates its retained
     * adapter.
     */
    fun updatePlaylists(mPlayLists: ArrayList<PlaylistModel>) {
        mPlaylistListResponse = mPlayLists
        notifyItemChanged(adapterPositionOf(TOP_PLAYLIST))
    }

    /**
     * Refreshes the whole list; the argument must be an ArrayList at runtime because of the cast.
     */
    fun updateRecentPlayed(mCategoryList: List<YTVideoDbModel>) {
        recentPlayedList = mCategoryList as ArrayList<YTVideoDbModel>
        notifyDataSetChanged()
    }

    inner class OnlineVideoCategoryViewHolder(
        var binding: OnlineHomeTupleNewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onlineVideoCategoryViewHolder(pos: Int) {
            // Category rows are indexed from the first row after the fixed sections and any ad
            // rows. getOrNull turns an index outside the list into null, and then nothing is bound.
            val index = pos - adapterPositionOf(itemCount)
            val data = listOfVideoCategory.getOrNull(index)?.first
            val videos = listOfVideoCategory.getOrNull(index)?.second
            if (data!=null){
                binding.name.text = data.catName
                binding.name.setPoppinsMediumFont()
                // The details screen, given the category name and id, opens only when
                // ThemeUtils.isGameThemeEnabled() returns true; otherwise the offline bottom sheet
                // is shown.
                binding.viewAll.setOnClickListener {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        activity?.let {
                            Intent(
                                activity,
                                YtCategoryDetailsActivity::class.java
                            ).apply {
                                putExtra("cat_name", data.catName)
                                putExtra("cat_id", data.catId)
                                it.startActivity(this)
                            }
                        }
                    } else {
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }
                }
                // A new child adapter is created on each bind and given the category's videos.
                binding.items.adapter = HomeOnlineCategoryAdapter().apply {
                    submitList(videos)
                }
            }

        }
    }

    /**
     * Hosts either a Google native ad or a cross-promo view. The ad is drawn by the legacy
     * renderer into native_ad_container or bound to the NativeAdView, and the cross promo uses the
     * same container. The container's tag records which cross-promo slot it shows.
     */
    inner class ExploreAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val adView: NativeAdView? = itemView.findViewById(R.id.ad_view)
        private val nativeContainer: FrameLayout? = itemView.findViewById(R.id.native_ad_container)

        fun bindAd(nativeAd: NativeAd) {
            // Clearing the tag makes a later bindCrossPromo redraw instead of assuming its promo
            // is still there.
            nativeContainer?.tag = null
            // isLegacyAdDisable picks the container renderer and is also passed on to it.
            if (isLegacyAdDisable) {
                adView?.visibility = View.GONE
                nativeContainer?.visibility = View.VISIBLE

                // Legacy ad renderer
                NativeAdUtils.createNativeAdViewWithLegacy(
                    activity,
                    NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                    nativeContainer,
                    nativeAd,
                    isLegacyAdDisable,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
            } else {

                nativeContainer?.visibility = View.GONE
                adView?.visibility = View.VISIBLE


                adView?.apply {
                    headlineView = findViewById(R.id.native_ad_title)
                    bodyView = findViewById(R.id.native_ad_body)
                    callToActionView = findViewById(R.id.native_ad_call_to_action)


                    val adChoicesView = findViewById<AdChoicesView>(R.id.native_ad_choices)
                    if (adChoicesView != null) {
                        this.adChoicesView = adChoicesView
                    }

                    // Bind headline
                    (headlineView as? android.widget.TextView)?.text = nativeAd.headline


                    // Bind body
                    if (nativeAd.body == null) {
                        // INVISIBLE keeps the body's space, so the layout does not shift when the
                        // ad has no body.
                        bodyView?.visibility = View.INVISIBLE
                    } else {
                        bodyView?.visibility = View.VISIBLE
                        (bodyView as? android.widget.TextView)?.text = nativeAd.body
                    }


                    // Bind call to action
                    if (nativeAd.callToAction == null) {
                        // A missing call to action is handled the same way.
                        callToActionView?.visibility = View.INVISIBLE
                    } else {
                        callToActionView?.visibility = View.VISIBLE
                        (callToActionView as? android.widget.Button)?.text =
                            nativeAd.callToAction
                    }


                    val appIcon = findViewById<ImageView>(R.id.ad_app_icon)
                    val iconDrawable = nativeAd.icon?.drawable
                    if (iconDrawable != null) {
                        appIcon?.setImageDrawable(iconDrawable)
                        appIcon?.visibility = View.VISIBLE
                    } else {
                        // With no icon, the icon view is removed from the layout.
                        appIcon?.visibility = View.GONE
                    }

                    // Assigned before registering, so the ad is registered with its icon view.
                    iconView = appIcon

                    //  Register view with the ad
                    registerNativeAd(nativeAd, null)
                }
            }
        }

        /**
         * Returns early when the layout has no container. A container that already has children
         * and carries the same slot id is left alone, so rebinding the same fallback does not
         * reload the promo. Example: slotId yt_home_explore_offline gives reason offline, while
         * yt_home_explore_loading and yt_home_explore_failed give load_failed.
         */
        fun bindCrossPromo(slotId: String) {
            val container = nativeContainer ?: return
            // The Google ad view is hidden so only the promo container's content shows.
            adView?.visibility = View.GONE
            if (container.childCount > 0 && container.tag == slotId) return
            container.tag = slotId
            CrossPromoManager.showMediumPromo(
                container = container,
                slotId = slotId,
                reason = if (slotId.contains("offline")) "offline" else "load_failed"
            )
        }
    }
}
