/*
 * Shows a list of 150 plain text rows and inserts native or banner ads into it while it runs. The
 * ad type comes from a remote JSON config, and three buttons can switch it. To place an ad, the
 * activity first asks the gate for the current type whether a request may start. It then calls
 * ListAdManager.fetchAd and passes whatever comes back to the adapter. The adapter stores ads in a
 * SparseArray keyed by adapter position and maps positions back to organic indexes. One request is
 * tried after the first layout, and later ones are tried when a downward scroll comes to rest.
 * Three fields (isRequestInProgress, hasInsertedInitialAd and adTypeGeneration), together with the
 * gate mark calls, keep requests from overlapping and let results from an earlier ad type be
 * dropped.
 */
package com.zenlalin.adsengine.demo

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.adsengine.AdEngine
import com.zenlalin.adsengine.AdsEngineRcUtils
import com.zenlalin.adsengine.ListAdConfig
import com.zenlalin.adsengine.ListAdManager
import com.zenlalin.adsengine.ListAdType
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager
import com.zenlalin.adsengine.banner_ads.RectangleListAdGate
import com.zenlalin.adsengine.native_ads.NativeAdManager
import com.zenlalin.adsengine.native_ads.NativeListAdGate

/**
 * Demo for list ads driven by Remote Config, with runtime switching between
 * native, banner and no ads through the buttons below the toolbar.
 */
class ListAdDemoActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ListAdDemoActivity"

        // ─── Ad Unit IDs ───────────────────────────────────────────────────────────
        private const val TEST_NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        /**
         * Passed as the last argument to AdEngine.initialize in onCreate.
         */
        private const val TEST_BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
        /**
         * Sent with every fetchAd call made from this activity.
         */
        private const val PLACEMENT_ID = "DEMO_LIST_SCREEN"
    }

    /**
     * These constructor values stay in effect only until updateGateConfigs runs. That happens in
     * onCreate when remote JSON is present, or on the first switchAdType.
     */
    private val nativeGate: NativeListAdGate by lazy {
        NativeListAdGate(
            firstAdAfterOrganicItems = 1,
            adScrollThreshold = 10,
            minTimeBetweenAdsMs = 0L
        )
    }

    /**
     * Gets the same values as nativeGate from updateGateConfigs. Each helper below sends its calls
     * to exactly one of the two gates, chosen by currentConfig.adType.
     */
    private val bannerGate: RectangleListAdGate by lazy {
        RectangleListAdGate(
            firstAdAfterOrganicItems = 1,
            adScrollThreshold = 10,
            minTimeBetweenAdsMs = 0L
        )
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in onCreate before the first posted check, and onDestroy and switchAdType assume
     * that has happened.
     */
    private lateinit var adapter: DemoUnifiedListAdapter
    private lateinit var statusTv: TextView
    
    // Tracks the active configuration loaded from Remote Config
    private var currentConfig: ListAdConfig = ListAdConfig(
        "NEW",
        ListAdType.NATIVE,
        adScrollThreshold = 10,
        minTimeBetweenAdsMs = 0L
    )

    // Concurrency state
    private var isRequestInProgress = false
    /**
     * Becomes true only after an initial ad is actually inserted. A failed or empty initial fetch
     * leaves it false, and only another checkAndInsertInitialAd call, which switchAdType makes,
     * tries again.
     */
    private var hasInsertedInitialAd = false
    // Bumped on every ad type switch so callbacks from earlier requests can be recognised
    private var adTypeGeneration = 0

    // ────────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Load remote engine config
        val rcJson = AdsEngineRcUtils.getListAdConfigJson()
        // A blank JSON string keeps the default config above and skips updateGateConfigs, so both
        // gates keep their constructor values.
        if (rcJson.isNotBlank()) {
            currentConfig = ListAdConfig.fromJson(rcJson)
            // Must follow fromJson so the gates take the first-ad position, threshold, spacing and
            // strategy from the loaded config.
            updateGateConfigs()
        }

        // 2. Initialize the engine SDK wrapper
        AdEngine.initialize(
            this,
            "ca-app-pub-3940256099942544/2247696110",
            TEST_BANNER_AD_UNIT_ID
        )

        // 3. Build the UI layout programmatically
        val density = resources.displayMetrics.density

        // Stacks the toolbar, the info bar and the list from top to bottom.
        val rootLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#F5F5F7"))
        }

        // --- 1. Toolbar ---
        val toolbar = Toolbar(this).apply {
            title = "Unified List Ads Remote Config Demo"
            setTitleTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#1E88E5"))
            setNavigationOnClickListener { finish() }
        }
        rootLayout.addView(toolbar, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        // --- 2. Status & Type Toggle Buttons Layout ---
        val infoBarLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Converts dp to pixels. For example, 12dp at density 2.0 gives 24px of padding.
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
            setBackgroundColor(Color.WHITE)
        }

        // Kept as a field because switchAdType rewrites this label after every switch.
        statusTv = TextView(this).apply {
            text = "Current Ad Type: ${currentConfig.adType}"
            textSize = 14f
            setTextColor(Color.parseColor("#1565C0"))
            setTypeface(null, android.graphics.Typeface.BOLD)
            setPadding(0, 0, 0, (6 * density).toInt())
        }
        infoBarLayout.addView(statusTv)

        // NAVIGATION BUTTONS INSIDE APP (To toggle media type at runtime)
        val toggleLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }

        val btnNative = Button(this).apply {
            text = "Native Ads"
            textSize = 12f
            setBackgroundColor(Color.parseColor("#FB8C00"))
            setTextColor(Color.WHITE)
            // Each button goes through switchAdType, which clears the current ads before loading
            // the new type.
            setOnClickListener { switchAdType(ListAdType.NATIVE) }
        }

        val btnBanner = Button(this).apply {
            text = "Banner Ads"
            textSize = 12f
            setBackgroundColor(Color.parseColor("#43A047"))
            setTextColor(Color.WHITE)
            setOnClickListener { switchAdType(ListAdType.BANNER) }
        }

        val btnNone = Button(this).apply {
            text = "No Ads"
            textSize = 12f
            setBackgroundColor(Color.parseColor("#E53935"))
            setTextColor(Color.WHITE)
            setOnClickListener { switchAdType(ListAdType.NONE) }
        }

        // A width of 0 with weight 1 splits the row into three equal buttons. The same params
        // object is shared by all three addView calls.
        val btnParams = LinearLayout.LayoutParams(0, (40 * density).toInt(), 1f).apply {
            val margin = (4 * density).toInt()
            setMargins(margin, 0, margin, 0)
        }

        toggleLayout.addView(btnNative, btnParams)
        toggleLayout.addView(btnBanner, btnParams)
        toggleLayout.addView(btnNone, btnParams)
        
        infoBarLayout.addView(toggleLayout)
        rootLayout.addView(infoBarLayout)

        // --- 3. RecyclerView ---
        recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ListAdDemoActivity)
            // Adapter inserts and clears do not change the RecyclerView's own size, which takes
            // the remaining height of the root layout.
            setHasFixedSize(true)
        }
        // MATCH_PARENT height inside the vertical root gives the list all the space below the info
        // bar.
        rootLayout.addView(recyclerView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ))

        setContentView(rootLayout)

        // 4. Populate list items
        val items = mutableListOf<String>()
        // Row text #1 is organic index 0, so the organic index is always the row number minus one.
        for (i in 1..150) {
            items.add("📱 Sample List Item #$i - (Organic Content)")
        }

        // 5. Setup the standard unified Adapter
        adapter = DemoUnifiedListAdapter(items)
        recyclerView.adapter = adapter

        // 6. Check and insert initial ad BEFORE any scrolling occurs
        recyclerView.post {
            // Posting defers the check until after onCreate returns and the list is attached. It
            // still runs before the user can scroll.
            checkAndInsertInitialAd()
        }

        // 7. Setup scroll centering listener
        setupScrollListener()
    }

    /**
     * Ads already in the adapter are released here. A fetch still in flight is handled by the
     * isFinishing/isDestroyed branch in its callback.
     */
    override fun onDestroy() {
        // Release all dynamically loaded ads
        adapter.clearAds()
        super.onDestroy()
    }

    // ─── Switch Ad Type Runtime implementation ──────────────────────────────────

    private fun switchAdType(newType: ListAdType) {
        // copy replaces only adType and keeps the threshold, spacing, initial position and
        // strategy from the loaded config.
        currentConfig = currentConfig.copy(adType = newType)
        updateGateConfigs()
        
        statusTv.text = "Current Ad Type: ${currentConfig.adType}"
        
        // Wipe existing dynamic ads to demonstrate clean slate starting again
        adapter.clearAds()
        // All four resets matter here. With hasInsertedInitialAd false, the initial ad can be
        // fetched again. With isRequestInProgress false, a new request is not blocked by an old
        // one. The generation bump marks every in-flight callback as stale, and the gate resets
        // restart spacing from an empty list.
        hasInsertedInitialAd = false
        isRequestInProgress = false
        // A callback compares its captured value with this one. After the bump, any request
        // started earlier fails the check, releases its ad and leaves all state alone.
        adTypeGeneration++
        nativeGate.reset()
        bannerGate.reset()
        
        Log.i(TAG, "Switched Ad Type to: $newType")
        
        // Re-trigger initial load check with the new ad type
        checkAndInsertInitialAd()
    }

    // ─── Initial Ad Insertion Before Scrolling ──────────────────────────────

    private fun checkAndInsertInitialAd() {
        // For NONE, no request is made, so after a switch to NONE the list stays free of ads.
        if (hasInsertedInitialAd || currentConfig.adType == ListAdType.NONE) return
        // A value of zero or less turns the pre-scroll ad off. The scroll path can still insert
        // ads.
        if (currentConfig.initialAdPosition <= 0) return
        
        val organicItemCount = adapter.getOrganicItemCount()
        if (organicItemCount == 0) return
        
        // Clamped so the ad lands at the end of a short list. For example, initialAdPosition 3
        // gives position 3 among 150 rows, but position 2 if only 2 rows existed.
        val targetPos = minOf(currentConfig.initialAdPosition, organicItemCount)
        // No ads are present here (fresh start or just after clearAds), so this equals targetPos.
        // For example, 3 maps to organic index 3.
        val organicIndex = adapter.getOrganicIndex(targetPos)
        
        if (!canRequestGate(organicIndex)) return
        
        // The gate and the flag are marked before fetching, so a scroll stop while this request
        // loads returns early in triggerAdInsertionAtCenter.
        markGateRequestStarted()
        isRequestInProgress = true
        
        Log.i(TAG, "Fetching initial ad (${currentConfig.adType}) for Position #$targetPos...")
        // Captured so the callback can tell whether switchAdType ran while the fetch was loading.
        val requestGeneration = adTypeGeneration
        
        ListAdManager.fetchAd(
            this,
            currentConfig,
            PLACEMENT_ID,
            8000L
        ) { nativeAd: NativeAd?, bannerView: AdView? ->
            // The ad type was switched while this request was loading: drop the result
            if (requestGeneration != adTypeGeneration) {
                // A stale callback releases its ad and returns without clearing
                // isRequestInProgress or marking a gate. switchAdType already reset both, and a
                // newer request may own them now.
                if (nativeAd != null) NativeAdManager.release(nativeAd)
                if (bannerView != null) RectangleBannerManager.release(bannerView)
                return@fetchAd
            }
            // Cleared only by a callback from the current generation, on every outcome below, so a
            // failed fetch does not block later requests.
            isRequestInProgress = false

            // Activity is going away: release whatever arrived instead of inserting it
            if (isFinishing || isDestroyed) {
                // Nothing will be inserted, so any returned ad is released here rather than kept.
                if (nativeAd != null) NativeAdManager.release(nativeAd)
                if (bannerView != null) RectangleBannerManager.release(bannerView)
                // Tells the gate the pending request ended with nothing placed.
                markGateFinishedWithoutAd()
                return@fetchAd
            }

            when {
                nativeAd != null -> {
                    // Uses the position computed before the fetch. With nativeAd checked first, a
                    // callback that carries both types inserts only the native one.
                    adapter.insertNativeAd(targetPos, nativeAd)
                    markGateInserted(organicIndex)
                    hasInsertedInitialAd = true
                    Log.d(TAG, "🎯 Native Ad inserted at position #$targetPos")
                }
                bannerView != null -> {
                    adapter.insertBannerAd(targetPos, bannerView)
                    markGateInserted(organicIndex)
                    // Set only in these two branches, so the else branch leaves the initial ad
                    // eligible for the next switch.
                    hasInsertedInitialAd = true
                    Log.d(TAG, "🎯 Banner Ad inserted at position #$targetPos")
                }
                else -> {
                    // An empty result still closes the gate's pending request, or no further
                    // request could be judged against it.
                    markGateFinishedWithoutAd()
                    Log.w(TAG, "No ad returned for initial position")
                }
            }
        }
    }

    // ─── Scroll Stop Listener pipeline ──────────────────────────────────────────

    private fun setupScrollListener() {
        // Registered once in onCreate. It reads currentConfig each time it fires, so type switches
        // take effect without registering again.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds the delta of the most recent onScrolled call, which the idle check reads.
            private var lastDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moved up, which is the user scrolling down the
                // list.
                lastDy = dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires only when scrolling comes to rest after downward movement. For example,
                // last dy +35 then IDLE triggers, while last dy -20 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastDy > 0) {
                    triggerAdInsertionAtCenter()
                }
            }
        })
    }

    private fun triggerAdInsertionAtCenter() {
        // While a fetch is pending, scroll stops are ignored, not queued.
        if (currentConfig.adType == ListAdType.NONE || isRequestInProgress) return

        // The cast returns early unless the layout manager is a LinearLayoutManager, which
        // onCreate always installs.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // NO_POSITION means nothing is laid out yet, so there is no range to place an ad in.
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return

        val lastVisibleAdapterPos = lastVisible
        // Scroll depth in organic rows. For example, last visible position 12 with ads at 3 and 9
        // gives 12 - 2 = 10.
        val organicCountAboveLastVisible = adapter.getOrganicIndex(lastVisibleAdapterPos)

        // ListAdConfig chooses the insertion position from the visible range.
        val targetPosition = currentConfig.calculateTargetPosition(firstVisible, lastVisible)
        // Organic index of the chosen target. It is recorded with the gate on insert, while the
        // request check uses the scroll depth instead.
        val organicIndexForGate = adapter.getOrganicIndex(targetPosition)

        // The gate is asked with the scroll depth (last visible organic item)
        if (!canRequestGate(organicCountAboveLastVisible)) return

        // Marked before the fetch, the same way as the initial path. These two guards are what
        // keep a second scroll stop from starting an overlapping request.
        markGateRequestStarted()
        isRequestInProgress = true
        
        Log.i(TAG, "Gate approved! Fetching ${currentConfig.adType} ad for position #$targetPosition...")
        // Same generation capture as the initial path, so a type switch during loading drops this
        // result.
        val requestGeneration = adTypeGeneration

        ListAdManager.fetchAd(
            this,
            currentConfig,
            PLACEMENT_ID,
            8000L
        ) { nativeAd: NativeAd?, bannerView: AdView? ->
            // The ad type was switched while this request was loading: drop the result
            if (requestGeneration != adTypeGeneration) {
                // Released and returned early without touching shared state, for the same reason
                // as the initial callback.
                if (nativeAd != null) NativeAdManager.release(nativeAd)
                if (bannerView != null) RectangleBannerManager.release(bannerView)
                return@fetchAd
            }
            // Cleared for every current-generation outcome, including an empty result and
            // finishing.
            isRequestInProgress = false

            // Activity is going away: release whatever arrived instead of inserting it
            if (isFinishing || isDestroyed) {
                if (nativeAd != null) NativeAdManager.release(nativeAd)
                if (bannerView != null) RectangleBannerManager.release(bannerView)
                markGateFinishedWithoutAd()
                return@fetchAd
            }

            when {
                nativeAd != null -> {
                    // Inserting shifts any later ads down by one, but hasInsertedInitialAd is not
                    // changed on this path.
                    adapter.insertNativeAd(targetPosition, nativeAd)
                    markGateInserted(organicIndexForGate)
                    Log.d(TAG, "🎯 Native Ad inserted at position #$targetPosition")
                }
                bannerView != null -> {
                    adapter.insertBannerAd(targetPosition, bannerView)
                    markGateInserted(organicIndexForGate)
                    Log.d(TAG, "🎯 Banner Ad inserted at position #$targetPosition")
                }
                else -> {
                    // Closes the gate's pending request so later scroll stops can be approved.
                    markGateFinishedWithoutAd()
                    Log.w(TAG, "No ad returned for scroll position")
                }
            }
        }
    }

    // ─── Gate-Routing Helpers ─────────────────────────────────────────────────────

    private fun updateGateConfigs() {
        // A positive initial position sets where the first ad may go. Otherwise the scroll
        // threshold is used, so initialAdPosition 0 with threshold 10 makes 10 the first position.
        val effectiveFirstAdPos = if (currentConfig.initialAdPosition > 0) {
            currentConfig.initialAdPosition
        } else {
            currentConfig.adScrollThreshold
        }

        // Both gates get identical values, so whichever one the type selects is already set up.
        nativeGate.apply {
            firstAdAfterOrganicItems = effectiveFirstAdPos
            adScrollThreshold = currentConfig.adScrollThreshold
            minTimeBetweenAdsMs = currentConfig.minTimeBetweenAdsMs
            targetPositionStrategy = currentConfig.targetPositionStrategy
        }
        
        bannerGate.apply {
            firstAdAfterOrganicItems = effectiveFirstAdPos
            adScrollThreshold = currentConfig.adScrollThreshold
            minTimeBetweenAdsMs = currentConfig.minTimeBetweenAdsMs
            targetPositionStrategy = currentConfig.targetPositionStrategy
        }
    }

    /**
     * Both gate calls pass true for the two trailing arguments. NONE answers false without
     * consulting any gate.
     */
    private fun canRequestGate(organicIndexForGate: Int): Boolean {
        return when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.canRequestAtScrollStop(organicIndexForGate, true, true)
            ListAdType.BANNER -> bannerGate.canRequestAtScrollStop(organicIndexForGate, true, true)
            ListAdType.NONE -> false
        }
    }

    /**
     * Must pair with markGateInserted or markGateFinishedWithoutAd on the same gate, which holds
     * as long as adType is unchanged by the time the callback runs.
     */
    private fun markGateRequestStarted() {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markRequestStarted()
            ListAdType.BANNER -> bannerGate.markRequestStarted()
            ListAdType.NONE -> {}
        }
    }

    private fun markGateInserted(organicIndexForGate: Int) {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markAdInserted(organicIndexForGate)
            // The banner gate's insert method is markBannerInserted, unlike the native gate's
            // markAdInserted.
            ListAdType.BANNER -> bannerGate.markBannerInserted(organicIndexForGate)
            ListAdType.NONE -> {}
        }
    }

    /**
     * Routed by the current type, which the generation check ensures is still the type the request
     * started with.
     */
    private fun markGateFinishedWithoutAd() {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markRequestFinishedWithoutAd()
            ListAdType.BANNER -> bannerGate.markRequestFinishedWithoutAd()
            ListAdType.NONE -> {}
        }
    }

    // ─── Unified Adapter Implementation Supporting Dual View Types ──────────────────

    private sealed class AdPayload {
        /**
         * Being sealed lets the when over dynamicAds.get treat Native, Banner and null as the
         * complete set of cases.
         */
        data class Native(val ad: NativeAd) : AdPayload()
        data class Banner(val adView: AdView) : AdPayload()
    }

    /**
     * Organic rows live in items. Ads live only in dynamicAds, keyed by final adapter position, so
     * an ad key is never also an organic row.
     */
    private class DemoUnifiedListAdapter(
        private val items: List<String>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            /**
             * Returned by getItemViewType and read by onCreateViewHolder to choose which view tree
             * to build.
             */
            private const val TYPE_ITEM = 0
            private const val TYPE_NATIVE_AD = 1
            private const val TYPE_BANNER_AD = 2
        }

        // Adapter position -> ad shown at that position
        private val dynamicAds = android.util.SparseArray<AdPayload>()

        /**
         * Every ad adds one row on top of the organic rows. For example, 150 items and 2 ads give
         * 152.
         */
        override fun getItemCount(): Int = items.size + dynamicAds.size()

        override fun getItemViewType(position: Int): Int {
            // A position with no stored ad returns null, which marks an organic row.
            return when (dynamicAds.get(position)) {
                is AdPayload.Native -> TYPE_NATIVE_AD
                is AdPayload.Banner -> TYPE_BANNER_AD
                null -> TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val density = parent.context.resources.displayMetrics.density

            return when (viewType) {
                TYPE_NATIVE_AD -> {
                    // The native card has a fixed height of 136dp, which is enough for the 100dp
                    // media view plus the padding.
                    val cardView = CardView(parent.context).apply {
                        radius = 12 * density
                        cardElevation = 6 * density
                        setCardBackgroundColor(Color.parseColor("#FFF8E1"))
                        useCompatPadding = true
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            (136 * density).toInt()
                        ).apply {
                            val margin = (12 * density).toInt()
                            setMargins(margin, margin / 2, margin, margin / 2)
                        }
                    }

                    // The NativeAdView fills the card and holds the whole layout, so the asset
                    // views set below are all inside it.
                    val nativeAdView = NativeAdView(parent.context).apply {
                        layoutParams = android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }

                    val wrapperLayout = LinearLayout(parent.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        val pad = (10 * density).toInt()
                        setPadding((12 * density).toInt(), pad, (12 * density).toInt(), pad)
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // A 100dp square on the left, passed later to registerNativeAd.
                    val mediaView = MediaView(parent.context).apply {
                        val mediaSize = (100 * density).toInt()
                        layoutParams = LinearLayout.LayoutParams(mediaSize, mediaSize)
                    }
                    wrapperLayout.addView(mediaView)

                    // Width 0 with weight 1 gives the text column all the space between the media
                    // view and the button.
                    val contentLayout = LinearLayout(parent.context).apply {
                        orientation = LinearLayout.VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        ).apply { setMargins((12 * density).toInt(), 0, (12 * density).toInt(), 0) }
                    }

                    // A static label; ad content goes only into the headline, body and button.
                    val indicatorTv = TextView(parent.context).apply {
                        text = "Native Ad • ListAdManager"
                        textSize = 11f
                        setTextColor(Color.parseColor("#E65100"))
                        setTypeface(null, android.graphics.Typeface.BOLD)
                    }
                    contentLayout.addView(indicatorTv)

                    val headlineTv = TextView(parent.context).apply {
                        textSize = 14f
                        setTextColor(Color.BLACK)
                        setTypeface(null, android.graphics.Typeface.BOLD)
                        maxLines = 1
                        ellipsize = android.text.TextUtils.TruncateAt.END
                    }
                    contentLayout.addView(headlineTv)

                    val bodyTv = TextView(parent.context).apply {
                        textSize = 12f
                        setTextColor(Color.DKGRAY)
                        maxLines = 2
                        ellipsize = android.text.TextUtils.TruncateAt.END
                    }
                    contentLayout.addView(bodyTv)

                    wrapperLayout.addView(contentLayout)

                    val ctaBtn = Button(parent.context).apply {
                        setBackgroundColor(Color.parseColor("#1E88E5"))
                        setTextColor(Color.WHITE)
                        textSize = 12f
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            (40 * density).toInt()
                        )
                    }
                    wrapperLayout.addView(ctaBtn)

                    nativeAdView.addView(wrapperLayout)
                    // Assigns which child views hold the headline, body and call to action. Their
                    // text is filled in during onBindViewHolder.
                    nativeAdView.headlineView = headlineTv
                    nativeAdView.bodyView = bodyTv
                    nativeAdView.callToActionView = ctaBtn

                    cardView.addView(nativeAdView)

                    // The holder keeps direct references so binding needs no view lookups.
                    NativeAdViewHolder(cardView, nativeAdView, headlineTv, bodyTv, ctaBtn, mediaView)
                }
                TYPE_BANNER_AD -> {
                    // WRAP_CONTENT height lets the card take the banner's own height once it is
                    // attached.
                    val cardView = androidx.cardview.widget.CardView(parent.context).apply {
                        radius = 12 * density
                        cardElevation = 6 * density
                        setCardBackgroundColor(Color.parseColor("#E3F2FD"))
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        ).apply {
                            val margin = (12 * density).toInt()
                            setMargins(margin, margin / 2, margin, margin / 2)
                        }
                        useCompatPadding = true
                    }

                    // Empty until bind time, when the banner view is placed into it.
                    val frameLayout = android.widget.FrameLayout(parent.context).apply {
                        layoutParams = android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    cardView.addView(frameLayout)

                    BannerAdViewHolder(cardView, frameLayout)
                }
                else -> {
                    // Organic rows have a fixed height of 100dp, with a 2dp gap above and below.
                    val row = LinearLayout(parent.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        val pad = (16 * density).toInt()
                        setPadding((24 * density).toInt(), pad, (24 * density).toInt(), pad)
                        setBackgroundColor(Color.WHITE)
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            (100 * density).toInt()
                        ).apply {
                            val margin = (2 * density).toInt()
                            setMargins(0, margin, 0, margin)
                        }
                    }

                    val iconView = android.widget.ImageView(parent.context).apply {
                        // Uses a drawable from the engine module, tinted with the toolbar blue.
                        setImageResource(com.zenlalin.adsengine.R.drawable.engine_native_ad_bg)
                        setColorFilter(Color.parseColor("#1E88E5"))
                        val size = (40 * density).toInt()
                        layoutParams = LinearLayout.LayoutParams(size, size)
                    }
                    row.addView(iconView)

                    val title = TextView(parent.context).apply {
                        textSize = 15f
                        setTextColor(Color.parseColor("#212121"))
                        val padLeft = (20 * density).toInt()
                        setPadding(padLeft, 0, 0, 0)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    row.addView(title)

                    ItemViewHolder(row, title)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Looks up the payload again by position. Each branch also checks the holder type, so
            // a holder that does not match is left unchanged.
            when (val payload = dynamicAds.get(position)) {
                is AdPayload.Native -> {
                    val natAd = payload.ad
                    if (holder is NativeAdViewHolder) {
                        // Fallback text is shown when the ad has no headline, body or call to
                        // action.
                        holder.titleTv.text = natAd.headline ?: "Sponsored"
                        holder.bodyTv.text = natAd.body ?: ""
                        holder.ctaBtn.text = natAd.callToAction ?: "Install"

                        // Called on every bind, including when the holder is reused for a
                        // different native ad.
                        holder.nativeAdView.registerNativeAd(natAd, holder.mediaView)
                    }
                }
                is AdPayload.Banner -> {
                    val banAd = payload.adView
                    if (holder is BannerAdViewHolder) {
                        // RectangleBannerManager.attachTo receives the container and the stored
                        // banner view.
                        RectangleBannerManager.attachTo(holder.adContainer, banAd)
                    }
                }
                null -> {
                    if (holder is ItemViewHolder) {
                        // For example, position 5 with an ad at 3 gives organic index 4, which
                        // shows "Item #5".
                        val organicIndex = getOrganicIndex(position)
                        // The index check leaves the row's old text when the position maps past
                        // the end of items.
                        if (organicIndex in items.indices) {
                            holder.textView.text = items[organicIndex]
                        }
                    }
                }
            }
        }

        fun getOrganicItemCount(): Int = items.size

        /**
         * Subtracts the number of ad keys at or before the position. For example, ads at 3 and 7
         * with position 10 give 8. An ad position maps to the organic row just above it: 3 gives
         * 2. An ad at 0 would give -1, which is clamped to 0.
         */
        fun getOrganicIndex(adapterPosition: Int): Int {
            var adsBeforeOrAtThisPosition = 0
            for (i in 0 until dynamicAds.size()) {
                if (dynamicAds.keyAt(i) <= adapterPosition) {
                    adsBeforeOrAtThisPosition++
                }
            }
            return (adapterPosition - adsBeforeOrAtThisPosition).coerceAtLeast(0)
        }

        fun insertNativeAd(targetPos: Int, nativeAd: NativeAd) {
            insertAdPayload(targetPos, AdPayload.Native(nativeAd))
        }

        fun insertBannerAd(targetPos: Int, adView: AdView) {
            insertAdPayload(targetPos, AdPayload.Banner(adView))
        }

        // Shifts ads at or after targetPos down by one, then places the new ad at targetPos
        private fun insertAdPayload(targetPos: Int, payload: AdPayload) {
            // Rebuilt into a new array because shifting keys in place could overwrite an ad that
            // has not been moved yet. For example, ads at 3 and 8 with an insert at 5 end up at 3,
            // 9 and 5.
            val newSparse = android.util.SparseArray<AdPayload>()
            for (i in 0 until dynamicAds.size()) {
                val oldPos = dynamicAds.keyAt(i)
                val oldAd = dynamicAds.valueAt(i)
                if (oldPos >= targetPos) {
                    newSparse.put(oldPos + 1, oldAd)
                } else {
                    newSparse.put(oldPos, oldAd)
                }
            }
            // Put last, so it takes a target key that an existing ad has just moved away from (3
            // goes to 4 when inserting at 3).
            newSparse.put(targetPos, payload)
            // Copied back into the same SparseArray because dynamicAds is a val that every other
            // method reads.
            dynamicAds.clear()
            for (i in 0 until newSparse.size()) {
                dynamicAds.put(newSparse.keyAt(i), newSparse.valueAt(i))
            }
            // A single insert notice moves every row from targetPos onward down by one, which
            // matches the shifted keys.
            notifyItemInserted(targetPos)
        }

        /**
         * Each ad is released before the map is cleared, so no ad object stays referenced by the
         * adapter.
         */
        fun clearAds() {
            for (i in 0 until dynamicAds.size()) {
                when (val payload = dynamicAds.valueAt(i)) {
                    is AdPayload.Native -> NativeAdManager.release(payload.ad)
                    is AdPayload.Banner -> RectangleBannerManager.release(payload.adView)
                }
            }
            dynamicAds.clear()
            // Every position after the first ad changes, so the whole list is redrawn rather than
            // updated row by row.
            notifyDataSetChanged()
        }

        private class ItemViewHolder(view: View, val textView: TextView) : RecyclerView.ViewHolder(view)
        /**
         * Holds the views that onBindViewHolder fills and passes to registerNativeAd.
         */
        private class NativeAdViewHolder(
            view: View,
            val nativeAdView: NativeAdView,
            val titleTv: TextView,
            val bodyTv: TextView,
            val ctaBtn: Button,
            val mediaView: MediaView
        ) : RecyclerView.ViewHolder(view)

        /**
         * Holds only the container that the banner view is attached into at bind time.
         */
        private class BannerAdViewHolder(view: View, val adContainer: android.widget.FrameLayout) : RecyclerView.ViewHolder(view)
    }
}
