/*
 * Binds a RecyclerView list of categories and inserts at most one ad row at adapter position 4,
 * once the list holds at least four categories. The ad row comes from one of three sources, in
 * priority order: a native ad, a home cross-promo app entry, or a cross-promo slot id. A native ad
 * is drawn either as a dynamic layout or as a filled legacy NativeAdView. getItemCount,
 * getItemViewType and getItemPosition must agree on that offset, so that rows after the ad map
 * back to the right category. Category rows open a details screen when clicked while the device is
 * online.
 */
package com.ixrovel.music

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.nativead.showNativeAdIfEnabled
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse

/**
 * Tile backgrounds that category rows cycle through by position.
 */
private fun categoryColors() = intArrayOf(
    R.drawable.shell_category_bg_1,
    R.drawable.shell_category_bg_2,
    R.drawable.shell_category_bg_3,
    R.drawable.shell_category_bg_4,
    R.drawable.shell_category_bg_5
)

class AdapterYtCategories(
    private val activity: FragmentActivity?,
    private val categoryList: List<TagModel>,
    private var nativeAd: NativeAd?,
    private var homeAd: AppDataResponse.AppInfoData?,
    private val fromHomePage: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
   /**
    * A cross-promo slot id; when it is set while nativeAd is null, the ad row shows a
    * CrossPromoManager medium promo instead of a native ad.
    */
   private var slotId: String? = null
   /**
    * Read once when the adapter is built, so every native ad bound by this adapter uses the same
    * mode, dynamic or legacy.
    */
   private var useDynamicAds: Boolean = RemotConfigUtils.isLegacyAdDisabled(activity)
    /** Helper to get correct index when ad is present */
    private fun getItemPosition(position: Int): Int {
        // Skips the ad row: with an ad present, position 5 reads category 4, while position 4
        // itself is bound as an ad, not a category.
        return if (hasExtraItem() && position > 4) position - 1 else position
    }

    /** Shared binding logic for both layouts */
    private fun bindCategory(
        position: Int,
        tvCategoryName: TextView?,
        rlCategoryParent: ConstraintLayout,
        categoryImage: ImageView
    ) {
        // Computed once per bind and captured by the click listener below, so a click opens the
        // category this row was bound to.
        val realPosition = getItemPosition(position)


        tvCategoryName?.text = categoryList[realPosition].name

        if (fromHomePage) {
            // Home page rows tint their existing background with the category's own color string,
            // which Color.parseColor must be able to read.
            rlCategoryParent.background?.setTint(Color.parseColor(categoryList[realPosition].colorHex))
        }

        if (!fromHomePage) {
            // Other rows cycle through categoryColors() by index; with five entries, index 7 would
            // take entry 2.
            rlCategoryParent.setBackgroundResource(
                categoryColors()[realPosition % categoryColors().size]
            )
        }

        try {
            // Image loading is skipped once the activity is gone, and any Throwable from Glide is
            // ignored, so the row still keeps its text and color.
            if (ThemeUtils.isActivityAlive(activity)) {
                Glide.with(activity!!)
                    .load(categoryList[realPosition].imageUrl)
                    .placeholder(R.drawable.online_thnm_img)
                    .into(categoryImage)
            }
        } catch (_: Throwable) {}
        rlCategoryParent.setOnClickListener{
            openCategory(this, realPosition, it)
        }
    }


    /**
     * True when any ad source is present; this is what makes getItemCount add a row and
     * getItemPosition shift indexes.
     */
    private fun hasExtraItem(): Boolean =
        nativeAd != null || homeAd != null || slotId != null

    private fun bindAdSlot(holder: AdHolder, slotId: String) {

        val container = holder.containerLayout ?: return

        holder.adView?.visibility = View.GONE
        container.visibility = View.VISIBLE

        // Rebinding the same slot into a container that already holds content returns early, so
        // scrolling does not reload the promo. The tag records which slot filled the container.
        if (container.childCount > 0 && container.tag == slotId) {
            return
        }

        container.tag = slotId

        // Slot ids containing "offline" use the offline placement; all others are passed as
        // load_failed.
        val placement = if (slotId.contains("offline")) {
            "offline"
        } else {
            "load_failed"
        }

        CrossPromoManager.showMediumPromo(
            container,
            slotId,
            placement
        )
    }


    /** Category count, plus one slot for the ad when it fits at position 4 */
    override fun getItemCount(): Int {
        // With ten categories and an ad this gives 11 rows, and with four it gives 5, with the ad
        // last. With three it stays 3, so position 4 never exists and no ad is shown.
        return if (!hasExtraItem() || categoryList.size < 4) categoryList.size else categoryList.size + 1
    }

    /** Decide view type */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Only position 4 can be an ad. A native ad wins over a home ad, which wins over a slot
        // id, and slot ids reuse the native ad layout, type 1.
        if (position == 4) {
            return when {
                nativeAd != null -> 1
                homeAd != null -> 2
                slotId != null -> 1
                else -> 0
            }
        }
        return 0
    }


    /** Create ViewHolder */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Type 1 is the native or slot ad layout, type 2 the home cross-promo layout, and anything
        // else a category row whose layout depends on fromHomePage.
        return when (viewType) {

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_genres_layout, parent, false)

                AdHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(com.ixrovel.themelibrary.R.layout.native_home_ad_layout, parent, false)

                HomeAdHolder(view)
            }

            else -> {
                val layout =
                    if (fromHomePage)
                        R.layout.yt_category_item_home_page
                    else
                        R.layout.yt_category_item

                val view = LayoutInflater.from(activity)
                    .inflate(layout, parent, false)

                if (fromHomePage) ViewHolderHomePage(view) else ViewHolder(view)
            }
        }
    }


    /** Bind data */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Category holders cache nothing, so their views are looked up on every bind; the two
        // layouts differ only in view ids and share bindCategory.
        if (holder is ViewHolder) {

            val tvCategoryName =
                holder.itemView.findViewById<TextView>(R.id.tv_category_name)

            val rlCategoryParent =
                holder.itemView.findViewById<ConstraintLayout>(R.id.rl_category_parent)

            val categoryImage =
                holder.itemView.findViewById<ImageView>(R.id.category_Img)

            bindCategory(position, tvCategoryName, rlCategoryParent, categoryImage)

            return
        }

        if (holder is ViewHolderHomePage) {

            val tvCategoryName =
                holder.itemView.findViewById<TextView>(R.id.tv_category_name_home)

            val rlCategoryParent =
                holder.itemView.findViewById<ConstraintLayout>(R.id.rl_category_home)

            val categoryImage =
                holder.itemView.findViewById<ImageView>(R.id.img_category_thumbnail)

            bindCategory(position, tvCategoryName, rlCategoryParent, categoryImage)

            return
        }

        // Native Ad (Legacy or fallback)
        if (holder is AdHolder) {

            // CP SLOT AD
            if (nativeAd == null && slotId != null) {
                // The slot path runs only when there is no native ad, which matches the priority
                // getItemViewType gives the native ad.
                bindAdSlot(holder, slotId!!)
                return
            }

            val ad = nativeAd ?: return

            // Clearing the tag means a later slot bind into this recycled holder loads its promo
            // again instead of returning early.
            holder.containerLayout?.tag = null

            try {

                // DYNAMIC AD
                if (useDynamicAds) {

                    // Dynamic mode hides the legacy NativeAdView and lets NativeAdUtils draw into
                    // the container.
                    holder.adView?.visibility = View.GONE
                    holder.containerLayout?.visibility = View.VISIBLE

                    showNativeAdIfEnabled(
                        activity,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        holder.containerLayout,
                        nativeAd,
                        useDynamicAds,
                        null,
                        NativeAdColor.COLOR_PALETTE
                    )
                    return
                }

                // LEGACY AD
                holder.containerLayout?.visibility = View.GONE
                holder.adView?.visibility = View.VISIBLE

                holder.titleView?.text = ad.headline
                holder.bodyView?.text = ad.body
                holder.ctaView?.text = ad.callToAction

                holder.mediaView?.visibility = View.GONE

                // When the ad has no icon drawable the icon view is hidden, so an icon left over
                // from an earlier ad in this recycled holder does not remain.
                val iconDrawable = ad.icon?.drawable

                if (iconDrawable != null) {

                    holder.iconView?.setImageDrawable(iconDrawable)
                    holder.iconView?.visibility = View.VISIBLE

                } else {

                    holder.iconView?.visibility = View.GONE
                }

                // The asset views are registered again on every bind before the ad is handed to
                // the view; any Exception raised in this legacy path is ignored.
                holder.adView?.setIconView(holder.iconView)
                holder.adView?.setHeadlineView(holder.titleView)
                holder.adView?.setBodyView(holder.bodyView)
                holder.adView?.setCallToActionView(holder.ctaView)
                holder.adView?.setAdChoicesView(holder.adChoicesView)
                holder.adView?.registerNativeAd(ad, null)

            } catch (_: Exception) {
            }

            return
        }

        // Home ad
        if (holder is HomeAdHolder) {
            // The home cross-promo row is filled only when homeAd is present; otherwise the holder
            // is left as it was.
            homeAd?.let {
                bindHomeAd(activity, it, holder, false)
            }
        }
    }

    /** Category click handler */
    companion object {
        /**
         * Kept in the companion and given the adapter explicitly, so it reads the adapter's
         * private activity and categoryList.
         */
        private fun openCategory(
            adapterYtCategories: AdapterYtCategories,
            position: Int,
            view: View
        ) {
            // When offline, the offline message is shown instead. When online,
            // YtCategoryDetailsActivity starts with the category's name and id as the cat_name and
            // cat_id extras.
            if (ThemeUtils.isDeviceOnline()) {
                adapterYtCategories.activity?.let {
                    val intent = Intent(adapterYtCategories.activity, YtCategoryDetailsActivity::class.java)
                    intent.putExtra("cat_name", adapterYtCategories.categoryList[position].name)
                    intent.putExtra("cat_id", adapterYtCategories.categoryList[position].id)
                    it.startActivity(intent)
                }
            } else {
                ThemeUtils.showOfflineMessage(adapterYtCategories.activity)
            }
        }
    }
    /** View Holders */
    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Container for CrossPromo
        val containerLayout =
            view.findViewById<FrameLayout>(R.id.native_ad_container)

        // Legacy native ad view
        val adView =
            view.findViewById<NativeAdView>(R.id.ad_view)

        // Legacy ad assets
        val mediaView =
            view.findViewById<MediaView>(com.ixrovel.themelibrary.R.id.native_ad_media)

        val titleView =
            view.findViewById<TextView>(R.id.native_ad_title)

        val bodyView =
            view.findViewById<TextView>(R.id.native_ad_body)

        val socialContextView =
            view.findViewById<TextView>(com.ixrovel.themelibrary.R.id.native_ad_social_context)

        val sponsoredLabelView =
            view.findViewById<TextView>(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label)

        val ctaView =
            view.findViewById<TextView>(R.id.native_ad_call_to_action)

        // IDs are inside native_ad_genres_layout.xml
        val iconView =
            adView?.findViewById<ImageView>(R.id.ad_app_icon)

        /**
         * Both this view and iconView are looked up inside adView, so both are null when the
         * layout has no ad_view.
         */
        val adChoicesView =
            adView?.findViewById<AdChoicesView>(R.id.native_ad_choices)

        /**
         * Registers the asset views with the NativeAdView once per holder; the legacy bind path
         * registers them again, along with the icon.
         */
        init {
            adView?.setHeadlineView(titleView)
            adView?.setCallToActionView(ctaView)
            adView?.bodyView = (bodyView)
            adView?.setAdChoicesView(adChoicesView)
            adView?.setAdvertiserView(sponsoredLabelView)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class ViewHolderHomePage(view: View) : RecyclerView.ViewHolder(view)

    fun getSlotId(): String? = slotId

    /**
     * Changes what hasExtraItem and getItemViewType report but notifies nothing, so the caller
     * must refresh the adapter before the row count or the ad row changes.
     */
    fun setSlotId(value: String?) {
        slotId = value
    }

    fun getNativeAd(): NativeAd? = nativeAd

    /**
     * As with setSlotId, a new or cleared native ad changes the ad row only after the caller
     * refreshes the adapter.
     */
    fun setNativeAd(value: NativeAd?) {
        nativeAd = value
    }
}
