/*
 * Feeds a RecyclerView with visited web pages and reserves one extra row for an ad, filled in
 * priority order by a native ad, a cross promo or a home ad. The constructor checks connectivity.
 * It then either starts a cross promo lookup or, for design type -1, fetches a native ad through
 * fetchNativeAd and loadAds. Those steps run on Dispatchers.Default and switch to the main thread
 * before changing adapter state and calling notifyDataSetChanged. getItemCount, getItemViewType
 * and getItemPosition must agree: each accounts for the extra row when nativeLoaded is set, promos
 * exist or appInfoData is present. Row taps reload the page through a listener or open it in the
 * main screen's browser. The delete button removes the page from the in-memory list at once and
 * from HistorySQLite on a background thread.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.nativead.showNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.showHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.databinding.CommonNativeAdBinding
import com.ixrovel.themelibrary.databinding.NativeAdLayoutVideolistBigBinding
import com.ixrovel.themelibrary.databinding.NativeAdLayoutVideolistNewBinding
import com.ixrovel.themelibrary.executeOnBackgroundThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.R
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen
import ralsalix.loremar.lmvideodownloader.databinding.HistoryItemBinding
import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage

/**
 * A null visitedPages makes getItemCount return 0. A designType of -1 makes init fetch a native
 * ad, and designType later holds the remote design type that picks the native ad layout in
 * onCreateViewHolder.
 */
class VisitedPagesAdapter(
    visitedPages: ArrayList<VisitedPage>?,
    val activity: AppCompatActivity?,
    val historySQLite: HistorySQLite?,
    val onlyFiveItemShow: Boolean,
    var nativeAd: NativeAd?,
    val clearHistoryHolder: View?,
    var designType: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, including the one in updateVisitedPages, triggers a full
     * notifyDataSetChanged, so counts and view types are recomputed.
     */
    var visitedPages: ArrayList<VisitedPage>? = visitedPages
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the number of page rows, capped at 5 when onlyFiveItemShow is set: 8 pages give 5
     * and 3 pages give 3. It dereferences visitedPages with !!, so callers must check for null
     * first, as getItemCount does.
     */
    fun getVisibleCount(): Int {

        return (if (onlyFiveItemShow) {
            if (visitedPages!!.size < 5) {
                visitedPages!!.size
            } else {
                5
            }
        } else {
            visitedPages!!.size
        })
    }

    private var deleteListener: OnDeleteHistoryListener? = null
    private var reloadListener: OnReloadWebPageListener? = null
    /**
     * Set to true when a row deletion empties the list; nothing in this class sets it back to
     * false.
     */
    var forceRefresh = false

    // ── Cross Promo state ────────────────────────────────────────────────────
    private var promos: List<CpPromo>? = null // eligible cross promos
    /**
     * bindCrossPromo treats a negative value as 0 and wraps larger values by the promo count.
     */
    var promoIndex: Int = 0 // index of the promo to show
    /**
     * Passed to CrossPromoManager.createPromoView and used to pick the source tag; only
     * activateCrossPromo replaces it, at the moment it installs promos.
     */
    private var loadStatus: String = "load_failed" // "offline", "loading" or "load_failed"
    // ─────────────────────────────────────────────────────────────────────────
    private var useSmallAd: Boolean = false
    /**
     * True once a native ad is ready. It outranks promos and the home ad in getItemViewType and
     * adds the extra row in getItemCount.
     */
    private var nativeLoaded: Boolean = false
    /**
     * Ad rows sit where position % adInterval equals ThemeUtils.defaultThemeIndex; getItemPosition
     * subtracts one row per full interval.
     */
    private val adInterval = 500
    /**
     * The view type values must stay distinct, because onCreateViewHolder tells the holder kinds
     * apart by these numbers alone.
     */
    private val nativeAdViewType = 2
    private val genericAdViewType = 20
    private var visitedPageViewType = 1
    private val homeAdViewType = 10
    private val crossPromoViewType = 30
    /**
     * Home ad data. When it is non-null and neither a native ad nor promos are active, it fills
     * the extra row as a HomeAdHolder. updateVisitedPages clears it, and so does a deletion that
     * empties the list.
     */
    protected var appInfoData: AppDataResponse.AppInfoData? = null


    // ── Cross Promo ViewHolder ────────────────────────────────────────────────
    class CpAdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /**
         * Package of the promo currently attached; bindCrossPromo compares it to skip rebuilding
         * the same view on rebind.
         */
        var promoPackage: String? = null
    }
    // ─────────────────────────────────────────────────────────────────────────

    @SuppressLint("NotifyDataSetChanged")
    fun updateNativeAd(mUnifiedNativeAd: NativeAd) {
        // Re-read here because this remote setting decides whether the ad row becomes the generic
        // container or a full AdHolder layout.
        useSmallAd = RemotConfigUtils.isLegacyAdDisabled(activity)
        this.nativeAd = mUnifiedNativeAd
        nativeLoaded = true
        // A full refresh is needed because setting nativeLoaded both adds the ad row and changes
        // which view type that row uses.
        notifyDataSetChanged()
    }

    fun updateVisitedPages(visitedPages: ArrayList<VisitedPage>?) {
        // A null or empty list clears the native and home ad state before the setter notifies. As
        // a result, neither reserves a row when pages come back; promos are left as they are.
        if (visitedPages == null || visitedPages.size == 0) {
            appInfoData = null
            nativeLoaded = false
        }
        this.visitedPages = visitedPages
    }

    init {
        // Read before any fetch so the first layout pass already uses the right ad style.
        useSmallAd = RemotConfigUtils.isLegacyAdDisabled(activity)
        // Transport-level online check: when offline the native ad is dropped and only
        // the cross promo is shown.
        val offline = activity != null && !CrossPromoManager.isOnline(activity)
        if (offline) {
            this.nativeAd = null
            this.nativeLoaded = false
        }
        // Ad work only starts when there are pages to show; with an empty list nothing is fetched
        // and appInfoData stays null.
        if (visitedPages != null && visitedPages!!.size > 0) {
            when {
                offline -> {
                    Log.d("CpAdsEngine", "Visited pages: offline, showing only Cross Promo.")
                    activateCrossPromo("offline")
                }

                else -> {
                    // Show a cross promo while no native ad is available.
                    if (nativeAd == null && MyApplication.getCachedNativeAd() == null) {
                        // The "loading" status still produces the failed source tag in
                        // bindCrossPromo, since every status other than "offline" maps to it.
                        activateCrossPromo("loading")
                    }
                    // Only design type -1 triggers the fetch; fetchNativeAd then overwrites
                    // designType with the remote value.
                    if (designType == -1L) {
                        fetchNativeAd()
                    }
                }
            }

            if (!ThemeUtils.isAdsDisabledForUser(activity)) {
                // Home ad data is loaded even when offline, but it is used only while neither a
                // native ad nor promos hold the extra row.
                appInfoData = RetrofitUtils.getAppInfoData()
            }
        }
    }

    /** Binds the current cross promo into the holder. */
    private fun bindCrossPromo(holder: CpAdHolder) {
        // Nothing is bound while promos are unset or empty or the activity is gone, so the
        // container keeps whatever it had.
        val list = promos ?: return
        val act = activity ?: return
        if (list.isEmpty()) return
        // Example: with 3 promos and promoIndex 4, the promo at index 1 is shown; a negative index
        // becomes 0.
        val promo = list[Math.max(0, promoIndex) % list.size]
        // Skip rebuild when same promo is already attached.
        if (holder.container.childCount > 0 && holder.promoPackage == promo.packageName) return

        try {
            val source =
                if (loadStatus == "offline") "visited_pages_offline" else "visited_pages_failed"
            val promoView = CrossPromoManager.createPromoView(
                act,
                promo,
                source,
                loadStatus,
                CpLayoutSize.MEDIUM
            )
            // Old children are removed first so a recycled container never holds two promo views.
            holder.container.removeAllViews()
            holder.container.addView(
                promoView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // Recorded only after a successful add, so the skip check above matches what is on
            // screen.
            holder.promoPackage = promo.packageName
        } catch (t: Throwable) {
            // On any failure the container is emptied and the package cleared, so the next bind
            // retries instead of skipping.
            holder.container.removeAllViews()
            holder.promoPackage = null
        }
    }

    /**
     * Treats a null promo list and an empty one the same, as no promos.
     */
    private fun hasPromos(): Boolean = !promos.isNullOrEmpty()

    /**
     * Runs on Dispatchers.Default and stops when ads are disabled for the user or the native ads
     * config is off. With no ad yet, it takes the cached ad from MyApplication on the main thread
     * and shows it if present. It then requests a fresh ad through loadAds in either case. With an
     * ad already passed in, it only marks that ad as loaded.
     */
    private fun fetchNativeAd() {
        this.activity?.lifecycleScope?.launch(Dispatchers.Default) {
            if (activity != null) {
                if (ThemeUtils.isAdsDisabledForUser(activity)) {
                    return@launch
                }
                useSmallAd = RemotConfigUtils.isLegacyAdDisabled(activity)
                val modifiedVideoList = RemotConfigUtils.isNativeAdsConfigEnabled()
                // Overwrites the constructor value, so holders created after this use the remote
                // design type.
                designType = RemotConfigUtils.getMpNativeAdDesignType(activity)
                if (modifiedVideoList) {
                    if (nativeAd == null) {
                        val cachedNativeAd = MyApplication.getCachedNativeAd()
                        withContext(Dispatchers.Main) {
                            // Assigned even when the cache is empty, which leaves nativeAd null
                            // until loadAds succeeds.
                            nativeAd = cachedNativeAd
                            if (cachedNativeAd != null) {
                                nativeLoaded = true
                                // runCatching keeps an exception from notifyDataSetChanged inside
                                // this block.
                                runCatching {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                        loadAds()
                    } else {
                        withContext(Dispatchers.Main) {
                            nativeLoaded = true
                            runCatching {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps an adapter position to an index into visitedPages. When any ad row can exist it returns
     * pos - pos/500 - 1, clamped at 0: pos 3 gives 2, pos 0 gives 0, and pos 501 gives 499. With
     * no native ad, promos or home ad, the position is used unchanged. The conditions mirror
     * getItemCount.
     */
    private fun getItemPosition(pos: Int): Int {
        if (nativeLoaded || hasPromos()) {
            val  interval = pos - (pos / adInterval) - 1
            return if (interval < 0) 0 else interval
        }

        if (appInfoData == null) return pos
        val interval = pos -( pos / adInterval) - 1
        return if (interval < 0) 0 else interval
    }

    override fun getItemCount(): Int {
        // A null or empty list shows nothing, not even the ad row.
        if (visitedPages == null || visitedPages != null && visitedPages!!.size <= 0) {
            return 0
        }
        // A native ad, promos and home data each reserve the same single extra row; with none of
        // them, only the page rows are counted.
        if (nativeLoaded) {
            return getVisibleCount() + 1
        }

        if (appInfoData == null &&  !hasPromos()) {
            return getVisibleCount()
        }
        return getVisibleCount() + 1
    }

    /**
     * Picks the extra row's type in priority order: native ad, then cross promo, then home ad.
     * Every other position is a page row. A native ad uses the generic container type when
     * useSmallAd is set.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            nativeLoaded && (position % adInterval) == ThemeUtils.defaultThemeIndex -> {
                if (useSmallAd) genericAdViewType else nativeAdViewType
            }
            (position % adInterval) == ThemeUtils.defaultThemeIndex && !nativeLoaded && hasPromos() -> {
                crossPromoViewType
            }
            (position % adInterval) == ThemeUtils.defaultThemeIndex && !nativeLoaded && appInfoData != null -> {
                homeAdViewType
            }
            else -> visitedPageViewType
        }
    }

    /**
     * The holder class, not the position, decides how a row is bound; actualPosition only matters
     * for page rows.
     */
    override fun onBindViewHolder(hol: RecyclerView.ViewHolder, pos: Int) {
        val actualPosition = getItemPosition(pos)

        if (hol is CpAdHolder) {
            bindCrossPromo(hol)
        } else if (hol is VisitedPageItem) {
            // The mapped index goes to bind so the delete and tap handlers address the right entry
            // in visitedPages.
            hol.bind(visitedPages?.get(actualPosition), actualPosition)
        } else if (hol is AdHolder) {
            // Without a native ad the holder is left unbound.
            val ad = nativeAd ?: return
            hol.adTitle?.text = ad.headline
            hol.ctaView?.text = ad.callToAction
            // The headline and call to action views are registered again on every bind, after
            // their texts are filled from the ad.
            hol.adView?.setHeadlineView(hol.adTitle)


            val chooseView =
                hol.adView?.findViewById<AdChoicesView?>(com.ixrovel.themelibrary.R.id.native_ad_choices)
            // AdChoices is registered only when the layout has the view and the ad carries
            // AdChoices info.
            if (chooseView != null && ad.adChoicesInfo != null) {
                hol.adView?.setAdChoicesView(chooseView)
            }

            hol.adView?.setCallToActionView(hol.ctaView)

            hol.adView?.setStoreView(hol.socialContext)

            try {
                hol.adView?.setIconView(hol.iconImage)
                hol.mediaView?.visibility = View.VISIBLE
                // Shows the icon view with the ad's drawable when there is one and hides it
                // otherwise; exceptions from this block are caught and ignored.
                if (ad.icon?.drawable != null) {
                    (hol.adView?.iconView as? ImageView)?.setImageDrawable(ad.icon?.drawable)
                    hol.adView?.iconView?.visibility = View.VISIBLE
                } else {
                    hol.iconImage?.visibility = View.GONE
                }
            } catch (e: Exception) {
            }

            // Registering last ties the ad to the views assigned above, with the media view for
            // the main asset.
            hol.adView?.registerNativeAd(ad, hol.mediaView)

        } else if (hol is GenericAdHolder) {
            val ad = nativeAd ?: return
            val act = activity ?: return
            if (ThemeUtils.isActivityAlive(act)) {
                // useSmallAd selects the legacy dynamic small layout with the colour palette;
                // otherwise the small native layout is used. Both fill adContainer, which
                // onViewRecycled empties.
                if (useSmallAd) {
                    NativeAdUtils.createNativeAdViewWithLegacy(
                        act,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        hol.adContainer,
                        ad,
                        useSmallAd,
                        null,
                        NativeAdColor.COLOR_PALETTE
                    )
                } else {
                    showNativeAd(
                        act,
                        NativeAdType.NATIVE_AD_SMALL,
                        hol.adContainer,
                        ad,
                    )
                }
            }
        } else if (hol is HomeAdHolder) {
            // The home ad is drawn only while the activity is alive, using the appInfoData fetched
            // in init.
            if (ThemeUtils.isActivityAlive(activity)) {
                showHomeAd(activity!!, appInfoData, hol, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The promo row is a bare FrameLayout built in code; bindCrossPromo adds the promo view
        // into it later.
        if (viewType == crossPromoViewType) {
            val view = FrameLayout(parent.context)
            // Half of 8 dp in pixels for the top and bottom margins: at density 2.75, 8 * 2.75 =
            // 22, halved to 11 px.
            val margin = (8 * parent.resources.displayMetrics.density).toInt() / 2
            val lp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, margin, 0, margin)
            }
            view.layoutParams = lp
            return CpAdHolder(view)
        }

        if (viewType == genericAdViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false)
            return GenericAdHolder(view)
        }

        // A native ad row becomes the generic container when useSmallAd is set or designType is 1.
        // designType 2 uses the new video list layout, and any other value, including -1, uses the
        // big layout.
        if (viewType == nativeAdViewType) {
            if (useSmallAd) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false)
                return GenericAdHolder(view)
            } else {
                when (designType) {
                    1L -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false)
                        return GenericAdHolder(view)
                    }

                    2L -> {
                        val binding = NativeAdLayoutVideolistNewBinding
                            .inflate(LayoutInflater.from(parent.context), parent, false)
                        return AdHolder(binding)
                    }

                    else -> {
                        val binding = NativeAdLayoutVideolistBigBinding
                            .inflate(LayoutInflater.from(parent.context), parent, false)
                        return AdHolder(binding)
                    }
                }
            }
        }

        if (viewType == homeAdViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.ixrovel.themelibrary.R.layout.home_ad_layout, parent, false)
            return HomeAdHolder(view)
        }

        // Any other type, including visitedPageViewType, gets a page row.
        val binding =
            HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VisitedPageItem(binding)
    }

    /**
     * Emptying the generic container on recycle keeps an old ad view from showing when the holder
     * is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is GenericAdHolder) {
            holder.adContainer?.removeAllViews()
        }
    }

    /**
     * Reads the small native ad unit id from remote config and falls back to the string resource
     * when it is empty; it stops if neither gives an id. A failed load asks for a cross promo with
     * status load_failed. A successful load stores the ad on the main thread, marks it loaded and
     * refreshes, which turns the extra row into the native ad row even if a promo held it. Any
     * exception inside is caught and ignored.
     */
    private fun loadAds() {
        try {
            activity?.lifecycleScope?.launch(Dispatchers.Default) {
                try {
                    var adid = RemotConfigUtils.getSmallNativeAdId(activity)
                    if (TextUtils.isEmpty(adid)) {
                        adid =
                            activity?.getString(com.ixrovel.themelibrary.R.string.vd_native_ad_unit_id)
                    }

                    val nativeAdLoadUtils = NativeAdLoadUtils()

                    nativeAdLoadUtils.loadNativeAd(adid ?: return@launch, object :
                        NativeAdLoaderCallback {
                        override fun onAdFailed() {
                            Log.d("CpAdsEngine", "onAdFailed: visited pages")
                            activateCrossPromo("load_failed")
                        }

                        override fun onAdLoaded(nativeAd: NativeAd) {
                            val act = activity ?: return
                            act.lifecycleScope.launch(Dispatchers.Main) {
                                try {
                                    this@VisitedPagesAdapter.nativeAd = nativeAd
                                    nativeLoaded = true
                                    notifyDataSetChanged()
                                } catch (_: Throwable) {
                                }
                            }
                        }
                    })
                } catch (_: Throwable) {
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Does nothing when a native ad is loaded, promos are already set or ads are disabled for the
     * user. Eligible promos are fetched on Dispatchers.Default, and any exception counts as no
     * promos. The same conditions are checked again on the main thread before anything is stored.
     */
    private fun activateCrossPromo(status: String) {
        val act = activity ?: return
        // If an own banner loaded/arrived meanwhile, OR a promo already bound, never overwrite.
        if (nativeLoaded || hasPromos() || ThemeUtils.isAdsDisabledForUser(act)) {
            Log.d(
                "CpAdsEngine",
                "Visited pages: cross promo skipped ($status) nativeLoaded=$nativeLoaded alreadyOn=${hasPromos()}"
            )
            return
        }
        act.lifecycleScope.launch(Dispatchers.Default) {
            val eligible = try {
                CrossPromoManager.getEligiblePromos(act)
            } catch (_: Throwable) {
                emptyList<CpPromo>()
            }
            withContext(Dispatchers.Main) {
                // Re-check on main: an own banner may have arrived while we awaited (guard).
                if (eligible.isNotEmpty() && !nativeLoaded && !hasPromos() && ThemeUtils.isActivityAlive(
                        act
                    )
                ) {
                    // Storing promos makes hasPromos true. That adds the extra row and stops later
                    // calls from replacing these promos or the load status.
                    promos = eligible
                    loadStatus = status
                    runCatching { notifyDataSetChanged() }
                } else {
                    Log.d(
                        "CpAdsEngine",
                        "Visited pages: no cross promo to show ($status) promos=${eligible.size}"
                    )
                }
            }
        }
    }

    /**
     * Called after a row is removed from the list, before the adapter refreshes.
     */
    interface OnDeleteHistoryListener {
        fun onDelete()
    }

    /**
     * When a listener is set, row taps pass the page URL to it instead of opening the main
     * screen's browser.
     */
    interface OnReloadWebPageListener {
        fun onReload(link: String?)
    }

    fun setDeleteListener(onDeleteHistoryListener: OnDeleteHistoryListener) {
        this.deleteListener = onDeleteHistoryListener
    }

    fun setReloadListener(onReloadWebPageListener: OnReloadWebPageListener) {
        this.reloadListener = onReloadWebPageListener
    }


    /**
     * Holds the asset views of a full native ad layout and registers them with its NativeAdView
     * once, at creation.
     */
    inner class AdHolder : RecyclerView.ViewHolder {


        var adView: NativeAdView? = null
        var mediaView: MediaView? = null
        var adTitle: TextView? = null
        var adBody: TextView? = null
        var socialContext: TextView? = null
        var sponsoredLabel: TextView? = null
        var ctaView: TextView? = null
        var iconImage: ImageView? = null

        /**
         * Accepts any binding object and throws IllegalArgumentException for types other than the
         * three listed, because the root view must be known before the super call.
         */
        constructor(binding: Any) : super(
            when (binding) {
                is CommonNativeAdBinding -> binding.root
                is NativeAdLayoutVideolistNewBinding -> binding.root
                is NativeAdLayoutVideolistBigBinding -> binding.root
                else -> throw IllegalArgumentException("Invalid binding type")
            }
        ) {
            when (binding) {
                is CommonNativeAdBinding -> {
                    adView = binding.adView
                    mediaView = binding.root.findViewById(R.id.native_ad_media)
                    adTitle = binding.callToAction
                    adBody = binding.headline
                    socialContext =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context)
                    sponsoredLabel =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label)
                    ctaView = binding.body //Call to action
                    iconImage = binding.adIcon
                }

                is NativeAdLayoutVideolistNewBinding -> {
                    // Both video list layouts expose the same bound views. Body, social context
                    // and sponsored label are looked up by id and stay null if the layout lacks
                    // them.
                    adView = binding.adView
                    mediaView = binding.adMedia
                    adTitle = binding.adTitle
                    adBody = binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_body)
                    socialContext =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context)
                    sponsoredLabel =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label)
                    ctaView = binding.callToAction
                    iconImage = binding.appIcon
                }

                is NativeAdLayoutVideolistBigBinding -> {
                    adView = binding.adView
                    mediaView = binding.adMedia
                    adTitle = binding.adTitle
                    adBody = binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_body)
                    socialContext =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context)
                    sponsoredLabel =
                        binding.root.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label)
                    ctaView = binding.callToAction
                    iconImage = binding.appIcon
                }
            }

            // Registering the asset views at creation means each later bind only fills texts and
            // the icon and calls registerNativeAd.
            adView?.setHeadlineView(adTitle)
            adView?.setCallToActionView(ctaView)
            adView?.setBodyView(adBody)
            adView?.setAdvertiserView(sponsoredLabel)

            adView?.setIconView(iconImage)
            val adChoicesView =
                adView?.findViewById<AdChoicesView?>(com.ixrovel.themelibrary.R.id.native_ad_choices)
            // AdChoices is registered only if the layout contains that view.
            if (adChoicesView != null) {
                adView?.setAdChoicesView(adChoicesView)
            }

        }
    }

    /**
     * Holder for ad rows whose view is built at bind time into adContainer; adContainer is null if
     * the inflated layout has no container frame.
     */
    class GenericAdHolder(view: View) : RecyclerView.ViewHolder(view) {
        var adContainer: FrameLayout? = null


        init {
            adContainer = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame)

        }
    }

    inner class VisitedPageItem(private val binding: HistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(page: VisitedPage?, position: Int) {
            binding.visitedPageTitle.text = page?.title
            binding.visitedPageUrl.text = page?.url

            binding.visitedPageDelete.setOnClickListener {
                // The bounds check guards against a stale captured position. Removing a row shifts
                // later entries, and the full refresh below rebinds every row with a fresh index.
                if (visitedPages != null && position > -1 && position < visitedPages!!.size) {
                    val url = visitedPages!![position]?.url
                    // The URL is read before removeAt. The database delete runs off the main
                    // thread while the in-memory row is removed right away.
                    executeOnBackgroundThread {
                        deleteFromHistory(url)
                    }
                    visitedPages!!.removeAt(position)
                    deleteListener?.onDelete()
                    // When the last page is gone, the ad state is reset and the clear history
                    // control is hidden; getItemCount then returns 0.
                    if (visitedPages == null || visitedPages != null && visitedPages!!.size == 0) {
                        appInfoData = null
                        nativeLoaded = false
                        forceRefresh = true
                        clearHistoryHolder?.visibility = View.GONE
                    }
                    notifyDataSetChanged()
                }
            }

            binding.root.setOnClickListener {
                // Without a reload listener, a tap shows the offline bottom sheet unless the game
                // theme is enabled. Otherwise, on the main screen, it loads the URL in the browser
                // manager (if one exists) and switches to the browser.
                if (reloadListener == null) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        if (!ThemeUtils.isGameThemeEnabled()) {
                            ThemeUtils.showOfflineBottomSheet(activity)
                            return@setOnClickListener
                        }
                        if (activity is RocksDownloaderMainScreen) {
                            if (visitedPages != null && position > -1 && position < visitedPages!!.size) {
                                val mainScreen = activity as RocksDownloaderMainScreen
                                val fragment = mainScreen.getBrowserManager()
                                if (fragment != null) {
                                    fragment.loadUrl(visitedPages?.get(position)?.url)
                                }
                                mainScreen.showBrowserAndSelect()
                            }
                        }
                    }
                } else {
                    // With a listener set, the URL is passed on after the same bounds check; a
                    // null URL is passed as it is.
                    if (position > -1 && position < (visitedPages?.size ?: 0)) {
                        reloadListener?.onReload(visitedPages?.get(position)?.url)
                    }
                }
            }

            if (onlyFiveItemShow) {
                binding.visitedPageDelete.setImageResource(R.drawable.ic_vd_close)
            } else {
                binding.visitedPageDelete.setImageResource(
                    R.drawable.ic_vd_close
                )
            }
        }
    }

    /**
     * Called through executeOnBackgroundThread from the delete handler; does nothing when no
     * HistorySQLite was given.
     */
    private fun deleteFromHistory(url: String?) {
        historySQLite?.deleteVisitedPage(url)
    }

    /**
     * Activates the cross promo as a fallback when the list's native ad fails to load.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun activateCrossPromoOnFailure() {
        // The usual conditions apply: no effect when a native ad is loaded, promos are already set
        // or ads are disabled for the user.
        activateCrossPromo("load_failed")
    }
}
