/*
 * Feeds a RecyclerView from a list of TopCountryData and draws each entry as a country tile, a
 * trending card or a mood tile, depending on the constructor flags. In plain tile mode it can also
 * insert one native ad. Callers pass the list through the constructor or updateAndNoitfy and the
 * ad through updateNativeAd, and each of these ends in a full refresh. getItemCount,
 * getItemViewType and getItemPosition share adPosition and addLoaded to map adapter positions to
 * list indices around the ad slot. A click on any item goes to the CountryOnClickListener, or to
 * ThemeUtils.showOfflineBottomSheet when ThemeUtils.isGameThemeEnabled() is false.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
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
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ItemMoodNewBinding
import com.ixrovel.music.videoplayer.databinding.ItemTrendingNowCardBinding
import com.ixrovel.music.videoplayer.databinding.TopCountryItemBinding
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.NativeAdLayoutGridOnlineSmallBinding
import com.ixrovel.themelibrary.databinding.NativeIconAdBinding
import com.ixrovel.themelibrary.model.TopCountryResponse
import com.ixrovel.themelibrary.setPoppinsMediumFont

class TopCountryDataAdapter(val activity: Activity?,
                            var items: ArrayList<TopCountryResponse.TopCountryData>?,
                            val mCountryOnClickListener: CountryOnClickListener?,
                           val isNameVisible: Boolean?,
                            val isTrendingCountryFlag: Boolean,
                            val isTrendingNow: Boolean = false,
                            val isMood: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    val TYPE_ITEM = 2
    val TYPE_AD = 1
    val TYPE_TRENDING_NOW = 3
    val TYPE_MOOD = 4
    /**
     * Adapter position where the ad is drawn while addLoaded is true. It is drawn from 0 until
     * size, so the ad can be first but never last.
     */
    var adPosition = 1
    /**
     * Ad bound by both ad holders; set only by updateNativeAd with a non-null ad.
     */
    var mUnifiedNativeAd : NativeAd?= null
    /**
     * True once a usable ad was given outside trending and mood mode; it adds one slot and turns
     * on the position shift.
     */
    var addLoaded = false
    /**
     * Picks the icon layout over the grid layout when an ad holder is created; updateNativeAd only
     * ever sets it to false.
     */
    var iconAdValue = false

    init {
        // With an empty or null list adPosition stays 1, which is harmless because getItemCount is
        // then 0.
        if(items?.isNotEmpty() == true)
        adPosition = (0 until (items?.size ?: 0)).random()
    }

    override fun getItemCount(): Int {
        // One extra slot for the ad when it is loaded
        return if (items != null && items?.size?:0 > 0)
            // With 5 items and an ad loaded the list shows 6 rows, the ad taking row adPosition.
            if (addLoaded) (items?.size?:0) + 1 else items?.size?:0
        else 0
    }

    /**
     * Turns an adapter position into a list index by skipping the ad slot. With adPosition 1:
     * position 0 gives index 0, positions 2 and 3 give indices 1 and 2. Position 1 is the ad
     * itself and is never bound through this.
     */
    fun getItemPosition(posIn: Int): Int {
        var pos = posIn
        if (addLoaded && pos > adPosition) {
            pos -= 1
            if (pos < 0)
                pos = 0
        }
        return pos
    }

    override fun getItemViewType(position: Int): Int {
        // The ad check comes first so the ad slot wins over the mode flags; addLoaded is never
        // true in trending or mood mode, so there the mode type is returned for every row.
        if (addLoaded && position == adPosition) return TYPE_AD
        if(isTrendingNow) return TYPE_TRENDING_NOW
        if(isMood) return TYPE_MOOD
        return TYPE_ITEM
    }

    override fun onBindViewHolder(hol: RecyclerView.ViewHolder, pos: Int) {

        // Only the three item holders need the index shift; ad holders read mUnifiedNativeAd
        // directly.
        if(hol is ViewHolder){
            val position = getItemPosition(pos)
            hol.bindItems(position)
        } else if(hol is TrendingViewHolder){
            val position = getItemPosition(pos)
            hol.bindItems(position)
        } else if(hol is MoodViewHolder){
            val position = getItemPosition(pos)
            hol.bindItems(position)
        } else if(hol is AdHolderIcon){
            mUnifiedNativeAd?.let {
                hol.tvAdTitle?.text = it.headline
                // The icon layout has no button, so the title view serves as both headline and
                // call-to-action.
                hol.unifiedNativeAdView?.headlineView = hol.tvAdTitle
                hol.unifiedNativeAdView?.callToActionView = hol.tvAdTitle
                try {
                    var icon = it.icon?.drawable
                    // An ad without an icon drawable hides the image view instead of showing a
                    // stale image from a recycled holder.
                    if (icon != null) {
                        hol.iconImageView?.setImageDrawable(icon)
                        hol.iconImageView?.visibility =  View.VISIBLE
                    } else {
                        hol.iconImageView?.visibility =  View.GONE
                    }
                    hol.unifiedNativeAdView?.iconView = hol.iconImageView
                } catch (ignored: Exception){ }
                hol.unifiedNativeAdView?.adChoicesView = hol.adChoicesView
                // Registration comes after all asset views are assigned, so the ad view knows
                // which children show which assets.
                hol.unifiedNativeAdView?.registerNativeAd(
                    it,
                    null
                )
            }
        } else if(hol is AdHolderGrid){
            mUnifiedNativeAd?.let {
                hol.tvAdTitle?.text = it.headline
                hol.btnAdCallToAction?.text = it.callToAction
                hol.unifiedNativeAdView?.headlineView = hol.tvAdTitle
                hol.unifiedNativeAdView?.callToActionView = hol.btnAdCallToAction
                try {
                    var icon = it.icon?.drawable
                    if (icon != null) {
                        // The grid layout shows the ad's icon drawable in its media ImageView,
                        // which is also registered as the icon view.
                        hol.mvAdMedia?.setImageDrawable(icon)
                        hol.mvAdMedia?.visibility =  View.VISIBLE
                    } else {
                        hol.mvAdMedia?.visibility =  View.GONE
                    }
                    hol.unifiedNativeAdView?.iconView = hol.mvAdMedia
                } catch (ignored: Exception){ }
                hol.unifiedNativeAdView?.adChoicesView = hol.adChoicesView
                hol.unifiedNativeAdView?.registerNativeAd(
                    it,
                    null
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder :RecyclerView.ViewHolder
        if (viewType == TYPE_AD) {
            // Chosen per created holder, so the ad layout follows the value of iconAdValue at the
            // moment RecyclerView inflates it.
            if(iconAdValue){
                val nativeAdIcon = NativeIconAdBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                holder = AdHolderIcon(nativeAdIcon)
            }else{
                val nativeAd = NativeAdLayoutGridOnlineSmallBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                holder = AdHolderGrid(nativeAd)
            }
        } else if (viewType == TYPE_TRENDING_NOW) {
            val trendingBinding = ItemTrendingNowCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = TrendingViewHolder(trendingBinding)
        } else if (viewType == TYPE_MOOD) {
            val moodBinding = ItemMoodNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = MoodViewHolder(moodBinding)
        } else {
            var view = TopCountryItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            holder = ViewHolder(view)
        }
        return holder
    }

    /**
     * Holds the views of the compact icon ad layout and wires them into the NativeAdView once at
     * creation; onBindViewHolder reassigns them again before registering the ad.
     */
    inner class AdHolderIcon(private val binding: NativeIconAdBinding) : RecyclerView.ViewHolder(binding.root) {

        var unifiedNativeAdView: NativeAdView? = null
        var tvAdTitle: TextView? = null
        var btnAdCallToAction: Button? = null
        var iconImageView: ImageView? = null
        var adChoicesView: AdChoicesView? = null

        init {
            unifiedNativeAdView = binding.adView
            tvAdTitle = binding.adTitle
            btnAdCallToAction = null
            iconImageView = binding.icon
            adChoicesView = binding.adChoices
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.callToActionView = tvAdTitle
            unifiedNativeAdView?.iconView = iconImageView
            unifiedNativeAdView?.adChoicesView = adChoicesView
        }

    }

    /**
     * Same wiring as AdHolderIcon for the grid ad layout, which has a real call-to-action button.
     */
    inner class AdHolderGrid(private val binding: NativeAdLayoutGridOnlineSmallBinding) : RecyclerView.ViewHolder(binding.root) {

        var unifiedNativeAdView: NativeAdView? = null
        var tvAdTitle: TextView? = null
        var btnAdCallToAction: Button? = null
        var mvAdMedia: ImageView? = null
        var adChoicesView: AdChoicesView? = null

        init {
            unifiedNativeAdView = binding.adView
            mvAdMedia = binding.adMedia
            tvAdTitle = binding.title
            btnAdCallToAction = binding.callToAction
            adChoicesView = binding.adChoices
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.callToActionView = btnAdCallToAction
            unifiedNativeAdView?.iconView = mvAdMedia
            unifiedNativeAdView?.adChoicesView = adChoicesView
        }
    }

    /**
     * The argument must be a non-null ArrayList. A null argument throws at the !! and any other
     * List type fails the cast. Every call picks a new random ad slot for a non-empty list, so the
     * ad may move on each refresh.
     */
    fun updateAndNoitfy(item: List<TopCountryResponse.TopCountryData>?) {
        items = item!! as ArrayList<TopCountryResponse.TopCountryData>
        if (items != null && items?.size?:0 > 0) {
            adPosition = (0 until (items?.size?:0)).random()
        }
        notifyDataSetChanged()
    }

    /**
     * A null ad is ignored and any earlier ad stays shown. In trending or mood mode the ad is
     * dropped and no slot is reserved.
     */
    fun updateNativeAd(unifiedNativeAd: NativeAd?) {
        if (isTrendingNow || isMood) {
            addLoaded = false
            return
        }
        if (unifiedNativeAd != null) {
            mUnifiedNativeAd = unifiedNativeAd
            addLoaded = true
            // Both branches only clear iconAdValue, when the ad has no icon or no icon drawable;
            // an ad with a drawable leaves the current value as it was.
            if (mUnifiedNativeAd?.icon != null){
                if (mUnifiedNativeAd!!.icon?.drawable == null) {
                    iconAdValue = false
                }
            }else{
                iconAdValue = false
            }
            // A full refresh is needed because the ad shifts every later row and adds one to the
            // count.
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(private val binding: TopCountryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {

            // The bounds check leaves a stale or empty tile instead of throwing if items shrank
            // without a refresh; the activity!! below throws if the adapter was built without an
            // activity.
            if(items!= null && position < (items?.size?:0)){
                binding.itemName.text = items?.get(position)?.itemTitle
                // Flag tiles and other tiles use different placeholders while Glide loads the
                // image.
                if (isTrendingCountryFlag)
                Glide.with(activity!!)
                    .load(items?.get(position)?.itemImage)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.country_flag_placeholder)
                    .into(binding.itemImage)
                else Glide.with(activity!!)
                    .load(items?.get(position)?.itemImage)
                    .placeholder(R.drawable.player_place_holder)
                    .into(binding.itemImage)
            }

            binding.itemName.setPoppinsMediumFont()

            if(isNameVisible == true){
                binding.itemName.visibility = View.VISIBLE
            }
            else{
                binding.itemName.visibility = View.GONE
            }

            // The listener captures the index from bind time and checks it again on click, because
            // items can be replaced between bind and click. Anything thrown by the listener or the
            // bottom sheet is caught and ignored.
            binding.root.setOnClickListener {
                if(items!= null && position < (items?.size?:0)){
                    try {
                        if (ThemeUtils.isGameThemeEnabled()) {
                            mCountryOnClickListener?.onCountryClick(items?.get(position))
                        } else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }
                    }catch (ignored: Throwable){
                    }
                }
            }

        }
    }

    interface CountryOnClickListener {
        fun onCountryClick(item: TopCountryResponse.TopCountryData?)
    }

    inner class TrendingViewHolder(private val binding: ItemTrendingNowCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bindItems(position: Int) {
            if(items!= null && position < (items?.size?:0)){
                val data = items?.get(position)
                var titleVal = data?.itemTitle ?: ""
                // replace drops every " Trending" in the title, not only the suffix: "Pop
                // Trending" becomes "Pop".
                if(titleVal.endsWith(" Trending")){
                    titleVal = titleVal.replace(" Trending", "")
                }
                binding.itemName.text = titleVal
                
                // Generate consistent random video count (15-25) per item
                val itemId = data?.itemPlaylistId ?: data?.itemTitle ?: position.toString()
                // The first bind picks a number from 15 to 25 inclusive, and later binds, even
                // from other adapter instances, reuse it, so the label does not change while
                // scrolling.
                val videoCount = stableRandomCounts.getOrPut(itemId) {
                    (15..25).random()
                }
                binding.trendingLabel.text = binding.root.context.getString(com.ixrovel.themelibrary.R.string.count_plus_videos, videoCount)
                
                Glide.with(activity!!)
                    .load(data?.itemImage)
                    .placeholder(R.drawable.player_place_holder)
                    .into(binding.itemImage)

                binding.root.setOnClickListener {
                    try {
                        if (ThemeUtils.isGameThemeEnabled()) {
                            mCountryOnClickListener?.onCountryClick(data)
                        } else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }
                    }catch (ignored: Throwable){
                    }
                }
            }
        }
    }

    /**
     * Mood tiles show only the image; the item title is not drawn.
     */
    inner class MoodViewHolder(private val binding: ItemMoodNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindItems(position: Int) {
            if(items!= null && position < (items?.size?:0)){
                val data = items?.get(position)
                Glide.with(activity!!)
                    .load(data?.itemImage)
                    .placeholder(R.drawable.player_place_holder)
                    .into(binding.moodImage)

                binding.root.setOnClickListener {
                    try {
                        if (ThemeUtils.isGameThemeEnabled()) {
                            mCountryOnClickListener?.onCountryClick(data)
                        } else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }
                    }catch (ignored: Throwable){
                    }
                }
            }
        }
    }

    /**
     * Lives for the whole process and is shared by every adapter instance; entries are added but
     * never removed.
     */
    companion object {
        // Cache to store random counts per item to keep them consistent
        private val stableRandomCounts = HashMap<String, Int>()
    }
}
