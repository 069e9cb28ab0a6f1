package com.zenlalin.adsengine

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager
import com.zenlalin.adsengine.native_ads.NativeAdManager

/**
 * Base adapter that places dynamic native and banner ads at adapter
 * positions within a RecyclerView list.
 */
abstract class BaseListAdAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    companion object {
        private const val TAG = "BaseListAdAdapter"

        /** View type for a native ad in the new flow. */
        const val TYPE_NEW_NATIVE_AD = 1001

        /** View type for a banner ad in the new flow. */
        const val TYPE_NEW_BANNER_AD = 1002
    }

    /**
     * Whether the new pool-based list ad flow is active.
     * When true, [getAdItemViewType] returns [TYPE_NEW_NATIVE_AD]
     * or [TYPE_NEW_BANNER_AD] for positions held in [dynamicAds].
     *
     * Set to true via [enableNewFlow].
     */
    @JvmField
    protected var isNewFlowActive: Boolean = false

    /** Callback invoked when all dynamic ads are cleared via [clearDynamicAds]. */
    @JvmField
    var onDynamicAdsClearedListener: (() -> Unit)? = null

    /**
     * Stores active dynamic ad overlays requested for the current list.
     * Key = adapter position where ad is shown.
     */
    @JvmField
    protected val dynamicAds = SparseArray<Any>()

    /**
     * Stores [payload] at [targetPos], shifting ads at or after that position
     * down by one, and notifies the insertion.
     */
    private fun insertAdPayload(targetPos: Int, payload: Any) {
        // The keys are rebuilt in a separate array because shifting them in place could overwrite
        // entries still to be moved. Example: ads at 3 and 7 with an insert at 5 end up at 3, 5
        // (new) and 8; an insert at 3 moves the old 3 to 4.
        val tempMap = SparseArray<Any>()
        for (i in 0 until dynamicAds.size()) {
            val key = dynamicAds.keyAt(i)
            val adPayload = dynamicAds.valueAt(i)
            if (key >= targetPos) {
                tempMap.put(key + 1, adPayload)
            } else {
                tempMap.put(key, adPayload)
            }
        }
        // Add new ad payload
        tempMap.put(targetPos, payload)
        
        // Update class SparseArray mapping
        dynamicAds.clear()
        for (i in 0 until tempMap.size()) {
            dynamicAds.put(tempMap.keyAt(i), tempMap.valueAt(i))
        }
        
        // One insertion notification covers the rows after targetPos sliding down by one.
        notifyItemInserted(targetPos)
    }

    /**
     * Inserts a dynamic native ad overlay at the given adapter position.
     *
     * @param targetPos Adapter position where the native ad should appear.
     * @param nativeAd The [NativeAd] instance to overlay at that position.
     */
    open fun insertNativeAd(targetPos: Int, nativeAd: NativeAd) {
        insertAdPayload(targetPos, nativeAd)
    }

    /**
     * Inserts a dynamic banner ad overlay at the given adapter position.
     *
     * @param targetPos Adapter position where the banner ad should appear.
     * @param bannerAdView The [AdView] instance to overlay at that position.
     */
    open fun insertBannerAd(targetPos: Int, bannerAdView: AdView) {
        insertAdPayload(targetPos, bannerAdView)
    }

    /**
     * Releases and clears all active dynamic ads, calling
     * [onDynamicAdsClearedListener] if set.
     */
    open fun clearDynamicAds() {
        // Each payload is released before the array is cleared; payloads that are neither NativeAd
        // nor AdView are only dropped.
        for (i in 0 until dynamicAds.size()) {
            val adPayload = dynamicAds.valueAt(i)
            if (adPayload is NativeAd) {
                NativeAdManager.release(adPayload)
            } else if (adPayload is AdView) {
                RectangleBannerManager.release(adPayload)
            }
        }
        dynamicAds.clear()
        // The listener runs once the array is empty. No adapter change notification is sent here.
        onDynamicAdsClearedListener?.invoke()
    }

    // ---------------------------------------------------------------------------
    // Pluggable hooks for concrete subclasses
    // ---------------------------------------------------------------------------

    /**
     * Override to create a [RecyclerView.ViewHolder] for a pool-based ad item view.
     * Return null if your adapter does not implement new flow.
     *
     * @param parent The ViewGroup into which the new view will be added.
     * @param viewType One of [TYPE_NEW_NATIVE_AD] or [TYPE_NEW_BANNER_AD].
     */
    open fun onCreateAdViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null

    /**
     * Override to bind a pool ad model to the ViewHolder.
     * Called from [bindAdViewHolder] when the position holds an ad.
     *
     * @param holder The ViewHolder created by [onCreateAdViewHolder].
     * @param nativeAd The loaded native ad model (may be null for banner positions).
     * @param bannerAdView The loaded banner ad view (may be null for native positions).
     */
    open fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, nativeAd: NativeAd?, bannerAdView: AdView?) {
        // Subclasses override this
    }

    // ---------------------------------------------------------------------------
    // New flow entry points
    // ---------------------------------------------------------------------------

    /**
     * Activates the new pool-based flow for this adapter.
     */
    open fun enableNewFlow() {
        // Only the flag changes; rows already shown keep their view types until they are rebound.
        isNewFlowActive = true
    }

    open fun isNewFlowActive(): Boolean = isNewFlowActive

    /**
     * Returns the holder from [onCreateAdViewHolder] if any; otherwise, for
     * [TYPE_NEW_BANNER_AD], creates a [BaseBannerViewHolder] holding a
     * pre-configured [FrameLayout] container for banner ads.
     */
    open fun createAdViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Try the subclass implementation first
        onCreateAdViewHolder(parent, viewType)?.let { return it }

        // Fall back to the built-in banner container holder
        if (viewType == TYPE_NEW_BANNER_AD) {
            // Only banners get this fallback; a native type with no subclass holder gets null.
            val context = parent.context
            // dp values are multiplied by density. At 2.625, 12dp becomes 31.5px, and 4dp margins
            // become 10px because toInt truncates 10.5.
            val density = context.resources.displayMetrics.density

            val wrapper = FrameLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // 12dp Corners & 2dp Elevation Card
            val card = CardView(context).apply {
                radius = 12 * density 
                cardElevation = 2 * density 
                setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                useCompatPadding = false
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Centres the content-sized card inside the MATCH_PARENT wrapper row.
                    gravity = android.view.Gravity.CENTER_HORIZONTAL
                    setMargins(0, (4 * density).toInt(), 0, (4 * density).toInt()) // 4dp offset vertical spacing
                }
            }

            val container = FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
            card.addView(container)
            wrapper.addView(card)

            // The wrapper is the item view; the inner container is what
            // RectangleBannerManager.attachTo fills.
            return BaseBannerViewHolder(wrapper, container)
        }

        return null
    }

    /**
     * Looks up [position] in the [dynamicAds] SparseArray and returns the matching pool view type,
     * or null if the new flow is inactive or no ad is stored for that position.
     */
    open fun getAdItemViewType(position: Int): Int? {
        // When the flow is inactive, stored ads give no view type, although bindAdViewHolder would
        // still bind them.
        if (!isNewFlowActive) return null
        val adPayload = dynamicAds.get(position) ?: return null
        // A payload of any other type yields null, so the row is treated as organic.
        return when (adPayload) {
            is NativeAd -> TYPE_NEW_NATIVE_AD
            is AdView -> TYPE_NEW_BANNER_AD
            else -> null
        }
    }

    /**
     * Binds the ad model stored in [dynamicAds] at [position] to [holder].
     * Returns true if an ad was bound, false if nothing was loaded/stored.
     */
    fun bindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        val adPayload = dynamicAds.get(position) ?: return false
        // For a stored NativeAd or AdView exactly one of these is non-null; any other payload
        // leaves both null.
        val nativeAd = adPayload as? NativeAd
        val bannerAdView = adPayload as? AdView
        onBindAdViewHolder(holder, nativeAd, bannerAdView)
        // The subclass hook runs first. Banners are attached automatically only into the built-in
        // holder, so subclass holders must place the AdView themselves.
        if (holder is BaseBannerViewHolder && bannerAdView != null) {
            RectangleBannerManager.attachTo(holder.bannerContainer, bannerAdView)
        }
        return true
    }

    /**
     * Maps an adapter position to an organic (real data) item index.
     * Scans the [dynamicAds] SparseArray and shifts positions backwards to accurately handle
     * multiple ad slot offsets, with optional header offset correction.
     *
     * @param adapterPosition The absolute item position from the RecyclerView adapter.
     * @param hasHeader If true, shifts the mapping down by 1 (excludes the header item).
     * @return The actual data index in the original source list.
     */
    open fun getOrganicIndex(adapterPosition: Int, hasHeader: Boolean): Int {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), map to 0.
        if (adapterPosition < 0) return 0
        
        val offset = if (hasHeader) 1 else 0
        var adShifts = 0
        
        for (i in 0 until dynamicAds.size()) {
            val key = dynamicAds.keyAt(i)
            // Ad keys are adapter positions, header included, and ads at or before the position
            // all count. Example: ads at 2 and 5 with a header give position 6 → 6 - 1 - 2 = 3.
            if (key <= adapterPosition) {
                adShifts++
            }
        }
        
        // Return actual data source index (offset corrected and ad shifts subtracted)
        return maxOf(0, adapterPosition - offset - adShifts)
    }

    /**
     * Same as [getOrganicIndex] for a list without a header.
     */
    open fun getOrganicIndex(adapterPosition: Int): Int = getOrganicIndex(adapterPosition, false)

    // ---------------------------------------------------------------------------
    // ViewHolder nested class
    // ---------------------------------------------------------------------------

    /**
     * ViewHolder for banner ads, holding a [FrameLayout] which
     * [RectangleBannerManager.attachTo] populates with banner ads.
     */
    class BaseBannerViewHolder(itemView: View, val bannerContainer: FrameLayout) :
        RecyclerView.ViewHolder(itemView)
}
