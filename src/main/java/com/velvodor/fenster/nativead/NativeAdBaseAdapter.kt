package com.velvodor.fenster.nativead

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base RecyclerView adapter that interleaves native ad rows (or cross promos)
 * with content rows.
 *
 * Two host-facing entry points exist:
 *
 *  - `configureAds(firstAdOffset, adFrequency, adType, adColor, adUnitId)` – one call,
 *    all ad parameters.
 *  - `adConfig = NativeAdListConfig(...)` – same knobs, bundled in a data class
 *    so callers can hand off the design as a single object.
 *
 * Each ad row is rendered from the layout resource named in
 * [NativeAdListConfig.adRowLayout].
 */
abstract class NativeAdBaseAdapter @JvmOverloads constructor(
    activity: FragmentActivity?,
    adConfig: NativeAdListConfig = NativeAdListConfig()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: FragmentActivity? = activity

    // Derived from adConfig.firstAdOffset / adConfig.adFrequency (and the
    // remote frequency); recomputed whenever adConfig changes.
    private var firstAdOffset = adConfig.firstAdOffset.coerceAtLeast(0)
    /**
     * Relies on `activity` being declared above, because resolveAdFrequency reads it while the
     * instance is still being built.
     */
    private var adFrequency = resolveAdFrequency(adConfig)
    private var adStride = adFrequency + 1

    private var recyclerView: RecyclerView? = null
    private var adRequested = false
    private var pipWaitQueued = false
    private var nativeAd: NativeAd? = null

    // Cross Promo (cp_ads module) state — shown in ad rows while no native ad
    // is available, or alternating with a loaded native ad.
    private var cpPromos: List<CpPromo>? = null
    private var cpReason: String = "load_failed"
    private var crossPromoEnabled = true

    // Cross promo padding in dp: [horizontal, top, bottom].
    private var crossPromoSpaceDp: IntArray? = null

    private var alternatePromosRequested = false

    /**
     * Host-supplied ad design. Mutate via [configureAds], [setAdDesign], or by
     * assigning a new config; every assignment re-renders the list.
     */
    var adConfig: NativeAdListConfig = adConfig
        set(value) {
            val previousConfig = field
            field = value
            // Derived fields are recomputed before the refresh below, so the rebind uses the new
            // offset and stride.
            firstAdOffset = value.firstAdOffset.coerceAtLeast(0)
            adFrequency = resolveAdFrequency(value)
            adStride = adFrequency + 1

            // Every ad row shares AD_VIEW_TYPE, so pooled holders inflated from the old layout
            // would be reused unless the pool is cleared.
            if (previousConfig.adRowLayout != value.adRowLayout) {
                recyclerView?.let { rv ->
                    // Moves the on-screen holders into the pool first, so the clear drops them too.
                    rv.swapAdapter(this, true)
                    rv.recycledViewPool.clear()
                }
            }

            if (previousConfig.adUnitId != value.adUnitId) {
                reloadNativeAd()
            }

            notifyRowsChanged()
        }

    /**
     * When set, native ads are not requested and ad rows stay hidden until
     * the gate allows native ads. Without one, the activity's gate is used.
     */
    var pipGate: PipAd.Gate? = null
        set(value) {
            field = value
            // Refreshes again once the gate opens, since adsVisible reads the gate.
            value?.whenNativeAllowed { notifyRowsChanged() }
            notifyRowsChanged()
        }

    abstract fun getContentItemCount(): Int

    /**
     * Create the view holder for a content item.
     */
    abstract fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Bind a content item. Called from [onBindViewHolder] when [position]
     * maps to a content item (not an ad slot).
     *
     * @param contentPosition 0-based index into the content list.
     */
    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int)

    /**
     * View type for a content item. Defaults to 0.
     * Override together with [onCreateContentViewHolder] if you use multiple
     * item layouts.
     */
    open fun getContentItemViewType(contentPosition: Int): Int = 0

    // -------------------------------------------------------------------------
    // Offset / stride math
    // -------------------------------------------------------------------------

    /**
     * Convert a content position to an adapter position.
     *
     * With `firstAdOffset = 1`, `adFrequency = 3`, the stride is 4 and the
     * first ad lands at adapter index 1:
     *
     * ```
     * adapter:  [C] [A] [C] [C] [C] [A] [C] [C] [C] [A] …
     * content:   0   -   1   2   3   -   4   5   6   -
     * ```
     */
    fun adapterPositionOf(contentPosition: Int): Int =
        if (adsVisible && contentPosition >= firstAdOffset) {
            // Counts the ads placed before this item and adds them. With offset 1 and frequency 3,
            // content 4 gives 4 + (4 − 1) / 3 + 1 = 6.
            contentPosition + (contentPosition - firstAdOffset) / adFrequency + 1
        } else {
            contentPosition
        }

    /**
     * Convert an adapter position back to a content position.
     * Use this in click listeners to get the real content item index.
     */
    fun contentPositionOf(adapterPosition: Int): Int =
        if (!adsVisible || adapterPosition <= firstAdOffset) {
            adapterPosition
        } else {
            // Removes the ad slots at or before this position. With offset 1 and stride 4, adapter
            // 6 gives 6 − ((6 − 1 − 1) / 4 + 1) = 4.
            adapterPosition - ((adapterPosition - 1 - firstAdOffset) / adStride + 1)
        }

    /** True when [adapterPosition] is an ad slot (not a content item). */
    fun isAdPosition(adapterPosition: Int): Boolean =
        adsVisible &&
            adapterPosition >= firstAdOffset &&
            (adapterPosition - firstAdOffset) % adStride == 0

    // -------------------------------------------------------------------------
    // Ad lifecycle helpers requiring activity to request or show an ad
    // -------------------------------------------------------------------------

    private fun requestAlternateCrossPromos() {
        if (!crossPromoEnabled) return

        val currentPromos = cpPromos
        if (currentPromos != null && currentPromos.isNotEmpty()) return

        val currentActivity = activity ?: return
        if (alternatePromosRequested || ThemeUtils.isAdFreeUser(currentActivity)) return

        // Latched for the adapter's lifetime, so only one rotation fetch is ever made.
        alternatePromosRequested = true
        currentActivity.lifecycleScope.launch(Dispatchers.IO) {
            val promos = runCatching { CrossPromoManager.getEligiblePromos(currentActivity) }
                .getOrDefault(emptyList())

            withContext(Dispatchers.Main) {
                // The re-check on main keeps promos that arrived meanwhile from being replaced.
                if (promos.isNotEmpty() && cpPromos.isNullOrEmpty() && ThemeUtils.isActivityAlive(currentActivity)) {
                    cpPromos = promos
                    cpReason = "rotation"
                    notifyRowsChanged()
                }
            }
        }
    }

    private fun activateCrossPromo(reason: String) {
        if (!crossPromoEnabled) return

        if (nativeAd != null) return

        val currentPromos = cpPromos
        if (currentPromos != null && currentPromos.isNotEmpty()) return

        val currentActivity = activity ?: return
        if (ThemeUtils.isAdFreeUser(currentActivity)) return

        currentActivity.lifecycleScope.launch(Dispatchers.IO) {
            val promos = runCatching { CrossPromoManager.getEligiblePromos(currentActivity) }
                .getOrDefault(emptyList())

            withContext(Dispatchers.Main) {
                // Re-check the promos on main to avoid a race with a concurrent rotation run
                if (promos.isNotEmpty() && nativeAd == null && cpPromos.isNullOrEmpty() && ThemeUtils.isActivityAlive(currentActivity)) {
                    cpPromos = promos
                    cpReason = reason
                    Log.d("CpAdsEngine", "${this@NativeAdBaseAdapter.javaClass.simpleName}: showing ${promos.size} cross promos in ad rows ($reason)")
                    notifyRowsChanged()
                } else {
                    Log.d("CpAdsEngine", "${this@NativeAdBaseAdapter.javaClass.simpleName}: no cross promos to show ($reason) promos=${promos.size}")
                }
            }
        }
    }

    private fun dpToPixels(density: Float, dp: Int): Int =
        Math.round(dp * density)

    private fun applyCrossPromoPadding(container: View?, crossPromo: Boolean) {
        // Without a configured space, padding is left as it is. Horizontal space goes on both the
        // left and the right.
        if (container == null || crossPromoSpaceDp == null) return
        val density = container.resources.displayMetrics.density
        if (crossPromo) {
            container.setPadding(
                dpToPixels(density, crossPromoSpaceDp!![0]),
                dpToPixels(density, crossPromoSpaceDp!![1]),
                dpToPixels(density, crossPromoSpaceDp!![0]),
                dpToPixels(density, crossPromoSpaceDp!![2])
            )
        } else {
            container.setPadding(0, 0, 0, 0)
        }
    }

    private fun applyAdRowPadding(row: View) {
        val horizontalSpaceDp = adConfig.adRowHorizontalSpaceDp
        val topSpaceDp = adConfig.adRowTopSpaceDp
        val bottomSpaceDp = adConfig.adRowBottomSpaceDp
        // Only positive values replace padding. Zero or negative keeps the layout's own padding on
        // that side.
        if (horizontalSpaceDp <= 0 && topSpaceDp <= 0 && bottomSpaceDp <= 0) return

        val density = row.resources.displayMetrics.density
        row.setPadding(
            if (horizontalSpaceDp > 0) dpToPixels(density, horizontalSpaceDp) else row.paddingLeft,
            if (topSpaceDp > 0) dpToPixels(density, topSpaceDp) else row.paddingTop,
            if (horizontalSpaceDp > 0) dpToPixels(density, horizontalSpaceDp) else row.paddingRight,
            if (bottomSpaceDp > 0) dpToPixels(density, bottomSpaceDp) else row.paddingBottom
        )
    }

    /** True when there is at least one cross promo to serve. */
    private fun hasCrossPromos(): Boolean = crossPromoEnabled && !cpPromos.isNullOrEmpty()

    private fun getCrossPromoLayoutSize(): CpLayoutSize {
        val adType = adConfig.adType.name
        // Chosen from the enum constant's name, so renaming NativeAdType constants changes the
        // promo size.
        return if (adType.startsWith("BIG") || adType.startsWith("MEDIUM_NATIVE_AD_FULL")) {
            CpLayoutSize.LARGE
        } else {
            CpLayoutSize.MEDIUM
        }
    }

    private fun getPreloadedNativeAd(): NativeAd? = getPreloadedListNativeAd()

    private fun getNativeAd(): NativeAd? = nativeAd

    private fun getEffectivePipGate(): PipAd.Gate? = pipGate ?: PipAd.gateFor(activity)

    private fun isInOnlineSection(): Boolean {
        val adapterPackage = javaClass.name
        // Matched against the adapter subclass's class name, so a subclass moved out of that
        // package stops counting as online.
        return adapterPackage.contains("com.ixrovel.music.ytube")
    }

    private fun isPipGateOpen(): Boolean = getEffectivePipGate()?.isNativeAllowed() ?: true

    /**
     * Binds the cross promo at [promoIndex] (wrapping around the promo list)
     * into the ad row's container, unless that promo is already shown there.
     */
    private fun bindCrossPromoToHolder(holder: NativeAdViewHolder, position: Int, promoIndex: Int) {
        val promos = cpPromos ?: return
        val currentActivity = activity ?: return
        val container = holder.container ?: return
        if (promos.isEmpty()) return
        applyCrossPromoPadding(container, true)

        // Wraps around the list. With 3 promos, index 4 shows promo[1].
        val promo = promos[promoIndex.coerceAtLeast(0) % promos.size]
        // Skips rebuilding when the same promo is already in the container, for example after a
        // recycle that kept it.
        if (container.childCount > 0 && holder.packageName == promo.packageName) return

        try {
            val promoReason = if (cpReason == "offline") {
                "list_offline"
            } else {
                "list_failed"
            }
            val promoView = CrossPromoManager.createPromoView(
                context = currentActivity,
                promo = promo,
                slotId = promoReason,
                reason = cpReason,
                targetSize = getCrossPromoLayoutSize()
            )

            container.removeAllViews()
            // Clears the native-ad marker, so onViewRecycled does not keep this promo view as a
            // bound native ad.
            container.setTag(R.id.native_ad_bound_key, null)
            container.addView(promoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
            container.visibility = View.VISIBLE
            holder.packageName = promo.packageName
        } catch (t: Throwable) {
            container.removeAllViews()
            // Cleared so the next bind tries again instead of matching a package that was never
            // shown.
            holder.packageName = null
        }
    }

    /**
     * Outside the online section ads are always allowed. Inside it, the remote switch decides.
     */
    private fun shouldAllowAds(): Boolean = !isInOnlineSection() || isOnlineAdEnabled(activity)

    private fun resolveAdFrequency(config: NativeAdListConfig): Int {
        val remoteAdFrequency = RemotConfigUtils.getColorNativeAdFrequency(activity).toInt()
        // A positive remote value overrides the config. The config value is floored at 1, so the
        // divisions by adFrequency never divide by zero and the stride is at least 2.
        return if (remoteAdFrequency > 0) remoteAdFrequency else config.adFrequency.coerceAtLeast(1)
    }

    /** True when ads are configured to show, enabled in remote config and there is something to show. */
    val adsVisible: Boolean
        get() = adConfig.showAds &&
                isPipGateOpen() &&
                RemotConfigUtils.isNewAdsEnabledFromGson(activity) &&
                shouldAllowAds() &&
                (getNativeAd() != null || hasCrossPromos()) &&
                !ThemeUtils.isAdFreeUser(activity)

    /**
     * Total item count = content items + ad slots.
     * Example — 7 content items, offset=1, frequency=3 → stride=4:
     *   adCount = (7 − 1) / 3 + 1 = 3
     *   total   = 7 + 3 = 10
     */
    fun getAdCount(): Int = adCountFor(getContentItemCount())

    final override fun getItemCount(): Int = getContentItemCount() + getAdCount()

    final override fun getItemViewType(position: Int): Int =
        if (isAdPosition(position)) AD_VIEW_TYPE
        else getContentItemViewType(contentPositionOf(position))

    /**
     * Builds a [GridLayoutManager.SpanSizeLookup] that gives [adSpanSize]
     * columns to ad rows and a span of 1 to content items.
     *
     * Usage:
     *
     * ```
     * (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
     *     nativeAdAdapter.spanSizeLookup(spanCount)
     * ```
     *
     * @param adSpanSize how many columns the ad row occupies.
     */
    fun spanSizeLookup(adSpanSize: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            // Reads the current offset and stride on every call, so it follows later config
            // changes without being rebuilt.
            override fun getSpanSize(position: Int): Int =
                if (isAdPosition(position)) adSpanSize else 1
        }

    /**
     * Notify an insert at the adapter position of [contentPosition].
     */
    fun notifyContentItemInserted(contentPosition: Int) =
        if (getAdCount() != adCountFor(getContentItemCount() - 1)) notifyDataSetChanged()
        else notifyItemInserted(adapterPositionOf(contentPosition))

    fun notifyContentItemRemoved(contentPosition: Int) =
        if (getAdCount() != adCountFor(getContentItemCount() + 1)) notifyDataSetChanged()
        else notifyItemRemoved(adapterPositionOf(contentPosition))

    // With contentCount equal to firstAdOffset, this still gives one ad, placed after all
    // content. Offset 1 with 1 item gives (1 − 1) / 3 + 1 = 1.
    private fun adCountFor(contentCount: Int): Int =
        if (!adsVisible || contentCount <= 0 || contentCount < firstAdOffset) 0
        else (contentCount - firstAdOffset) / adFrequency + 1

    fun notifyContentItemChanged(contentPosition: Int) =
        notifyItemChanged(adapterPositionOf(contentPosition))

    // -------------------------------------------------------------------------
    // View creation / binding
    // -------------------------------------------------------------------------

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == AD_VIEW_TYPE) onCreateAdViewHolder(parent)
        else onCreateContentViewHolder(parent, viewType)

    /**
     * Create the view holder for an ad row. The default implementation inflates
     * the layout resource supplied by [NativeAdListConfig.adRowLayout] and wraps
     * it in [NativeAdViewHolder].
     *
     * Override to supply a completely custom layout.
     */
    open fun onCreateAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(adConfig.adRowLayout, parent, false)
        return NativeAdViewHolder(view)
    }

    /**
     * Bind the native [nativeAd] into the ad-row [holder]. The default
     * implementation renders using [showNativeAd] with the design from
     * [adConfig]. Override to provide a custom layout or different binding.
     */
    open fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, nativeAd: NativeAd) {
        // Holders that are not a NativeAdViewHolder, or that have no container, are left unbound
        // unless this is overridden.
        val container = (holder as? NativeAdViewHolder)?.container ?: return
        showNativeAd(
            activity,
            adConfig.adType,
            container,
            nativeAd,
            null,
            adConfig.adColor
        )
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An ad-row holder or an ad slot goes through the ad path; everything else is content.
        if (holder !is NativeAdViewHolder && !isAdPosition(position)) {
            onBindContentViewHolder(holder, contentPositionOf(position))
            return
        }
        applyAdRowPadding(holder.itemView)
        val ad = getNativeAd()
        // Which ad slot this is, counting from 0. With offset 1 and stride 4, position 9 gives (9
        // − 1) / 4 = 2.
        val adIndex = ((position - firstAdOffset) / adStride).coerceAtLeast(0)
        // When a native ad and promos are both present, even slots show the native ad and odd
        // slots show promos. Slots 0,1,2,3 become native, promo[0], native, promo[1].
        if (ad != null && adIndex % 2 == 1 && hasCrossPromos()) {
            (holder as? NativeAdViewHolder)?.let { bindCrossPromoToHolder(it, position, adIndex / 2) }
        } else if (ad != null) {
            (holder as? NativeAdViewHolder)?.let {
                // Removes a promo left in this recycled holder before the native ad is drawn into
                // the same container.
                if (it.packageName != null) {
                    it.container?.removeAllViews()
                    it.packageName = null
                }
                applyCrossPromoPadding(it.container, false)
            }
            onBindAdViewHolder(holder, ad)
        } else if (hasCrossPromos()) {
            (holder as? NativeAdViewHolder)?.let { bindCrossPromoToHolder(it, position, adIndex) }
        }
    }

    /**
     * Holder for ad rows. Resolves its container from
     * `R.id.native_ad_container_frame` or, when that id is missing, from the item root
     * if it already is a FrameLayout.
     */
    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: FrameLayout? =
            itemView.findViewById<FrameLayout>(R.id.native_ad_container_frame)
                ?: (itemView as? FrameLayout)

        // Package of the cross promo currently bound in this row, if any.
        var packageName: String? = null
    }

    // -------------------------------------------------------------------------
    // Ad request pipeline
    // -------------------------------------------------------------------------

    /**
     * Loads the native ad for [activity] with the current [adConfig] ad unit id,
     * falling back to cross promos while offline, loading or after a failure.
     */
    fun loadNativeAd() {
        if (adRequested || !adConfig.showAds) return
        if (!RemotConfigUtils.isNewAdsEnabledFromGson(this.activity)) return
        if (!shouldAllowAds()) return
        val currentActivity = activity ?: return
        if (ThemeUtils.isAdFreeUser(currentActivity)) return

        val gate = getEffectivePipGate()
        if (gate != null && !gate.isNativeAllowed()) {
            // Queues only one gate callback, however many times this is called while the gate is
            // closed.
            if (!pipWaitQueued) {
                pipWaitQueued = true
                gate.whenNativeAllowed {
                    pipWaitQueued = false
                    loadNativeAd()
                    notifyRowsChanged()
                }
            }
            return
        }

        // Set before the offline check, so an offline start is not retried until reloadNativeAd. A
        // load failure clears it again.
        adRequested = true

        if (!CrossPromoManager.isOnline(currentActivity)) {
            Log.d("CpAdsEngine", "${javaClass.simpleName}: offline, showing only Cross Promos.")
            activateCrossPromo("offline")
            return
        }

        // A preloaded ad is shown right away, but a fresh request still follows. The loaded ad
        // replaces it through applyNativeAd.
        val preloadedAd = getPreloadedNativeAd()
        if (preloadedAd != null) {
            applyNativeAd(preloadedAd)
        }

        // Promos fill the ad rows until a native ad arrives. activateCrossPromo does nothing once
        // one is set.
        if (nativeAd == null) {
            activateCrossPromo("loading")
        }

        // Adapters in the online section use their own native ad id.
        val onlineScreenAdId = if (isInOnlineSection()) getNativeAdId(currentActivity) else null

        val adUnitIdToLoad = onlineScreenAdId ?: adConfig.adUnitId
        Log.d("CpAdsEngine", "loadNativeAd:ad load hit $adUnitIdToLoad")

        com.velvodor.fenster.nativead.loadNativeAdForList(
            activity = currentActivity,
            adUnitId = adUnitIdToLoad,
            onAdFailedToLoad = {
                adRequested = false
                Log.d("CpAdsEngine", "onAdFailed: ${this.javaClass.simpleName}")
                activateCrossPromo("load_failed")
            },
            onAdLoaded = {
                applyNativeAd(it)
            }
        )
    }

    private fun applyNativeAd(ad: NativeAd) {
        // The identity check skips a refresh when the same ad is applied twice, for example the
        // preloaded one.
        if (nativeAd !== ad && ThemeUtils.isActivityAlive(activity)) {
            nativeAd = ad
            notifyRowsChanged()
            // With a native ad shown, promos are fetched to alternate with it in odd ad slots.
            requestAlternateCrossPromos()
        }
    }

    private fun notifyRowsChanged() {
        val attached = recyclerView
        // RecyclerView throws if notified while it computes layout. Posting also delays the
        // refresh until the current scroll frame has run.
        if (attached != null && (attached.isComputingLayout || attached.scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
            attached.post { notifyDataSetChanged() }
        } else {
            notifyDataSetChanged()
        }
    }

    // -------------------------------------------------------------------------
    // Public ad API
    // -------------------------------------------------------------------------

    /**
     * Keeps the attached RecyclerView so the adapter can refresh itself when a
     * native ad arrives asynchronously, and starts loading the ad.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for notifyRowsChanged and for clearing the view pool. The ad load starts on first
        // attach.
        this.recyclerView = recyclerView
        loadNativeAd()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // With no RecyclerView attached, refreshes call notifyDataSetChanged directly.
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? NativeAdViewHolder)?.let {
            it.container?.let { container ->
                // Keep a bound cross promo while cross promos are still being served.
                if (it.packageName != null && hasCrossPromos()) {
                    return@let
                }
                it.packageName = null

                // Keep a bound native ad view while a native ad is still loaded.
                if (container.getTag(R.id.native_ad_bound_key) != null && getNativeAd() != null) {
                    return@let
                }
                container.removeAllViews()
                container.setTag(R.id.native_ad_bound_key, null)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Config mutators
    // -------------------------------------------------------------------------

    /** Request the native ad again, even if one was already requested. */
    fun reloadNativeAd() {
        // Clearing the flag lets loadNativeAd pass its first guard. The current native ad stays
        // shown until a new one arrives.
        adRequested = false
        loadNativeAd()
    }

    /** Replace the ad type, and optionally the color and row layout, in one call. */
    @JvmOverloads
    fun setAdDesign(
        adType: NativeAdType,
        adColor: NativeAdColor = adConfig.adColor,
        @LayoutRes adRowLayout: Int = adConfig.adRowLayout
    ) {
        adConfig = adConfig.copy(adType = adType, adColor = adColor, adRowLayout = adRowLayout)
    }

    /** Replace just the color. */
    fun setAdColor(adColor: NativeAdColor) {
        adConfig = adConfig.copy(adColor = adColor)
    }

    /** Enable/disable ads entirely. */
    fun setAdsEnabled(showAds: Boolean) {
        adConfig = adConfig.copy(showAds = showAds)
    }

    /** Enable/disable cross-promo rows without disabling native ads. */
    fun setCrossPromoEnabled(enabled: Boolean) {
        // Disabling keeps the loaded promos, so enabling again shows them without a new fetch.
        if (crossPromoEnabled == enabled) return
        crossPromoEnabled = enabled
        notifyRowsChanged()
    }

    /** Change just the offset/frequency in one call. */
    fun setAdPositions(firstAdOffset: Int, adFrequency: Int) {
        adConfig = adConfig.copy(firstAdOffset = firstAdOffset, adFrequency = adFrequency)
    }

    /** Override the ad unit. */
    fun setAdUnitId(adUnitId: String?) {
        adConfig = adConfig.copy(adUnitId = adUnitId)
    }

    /** Sets left/right and top/bottom space around every native ad row. */
    fun setAdRowSpace(horizontalDp: Int, topDp: Int, bottomDp: Int) {
        adConfig = adConfig.copy(
            adRowHorizontalSpaceDp = horizontalDp,
            adRowTopSpaceDp = topDp,
            adRowBottomSpaceDp = bottomDp
        )
    }

    /** Sets left/right inner spacing used by the native ad row layout. */
    fun setAdRowHorizontalSpace(dp: Int) {
        adConfig = adConfig.copy(adRowHorizontalSpaceDp = dp)
    }

    /** Sets top/bottom inner spacing used by the native ad row layout. */
    fun setAdRowVerticalSpace(topDp: Int, bottomDp: Int) {
        adConfig = adConfig.copy(adRowTopSpaceDp = topDp, adRowBottomSpaceDp = bottomDp)
    }

    /** Sets the cross-promo content space as left/right and top/bottom values. */
    fun setCrossPromoRowSpace(horizontalDp: Int, topDp: Int, bottomDp: Int) {
        // Does not refresh. The padding applies the next time an ad row is bound.
        crossPromoSpaceDp = intArrayOf(horizontalDp, topDp, bottomDp)
    }

    /**
     * One-shot convenience: set offset, frequency, type, color and ad unit at once.
     * Omitted values keep their current [adConfig] values.
     */
    @JvmOverloads
    fun configureAds(
        firstAdOffset: Int = adConfig.firstAdOffset,
        adFrequency: Int = adConfig.adFrequency,
        adType: NativeAdType = adConfig.adType,
        adColor: NativeAdColor = adConfig.adColor,
        adUnitId: String? = adConfig.adUnitId
    ) {
        adConfig = adConfig.copy(
            firstAdOffset = firstAdOffset,
            adFrequency = adFrequency,
            adType = adType,
            adColor = adColor,
            adUnitId = adUnitId
        )
    }

    companion object {
        /**
         * Content view types must not equal this value, or content rows would be created as ad
         * holders.
         */
        const val AD_VIEW_TYPE = -173

        // Adapters whose class lives under this package belong to the online section.
        private const val ONLINE_SECTION_PACKAGE = "com.ixrovel.music.ytube"

    }
}
