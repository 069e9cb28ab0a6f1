package com.zenlalin.adsengine

import android.app.Activity
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager
import com.zenlalin.adsengine.banner_ads.RectangleListAdGate
import com.zenlalin.adsengine.native_ads.NativeAdManager
import com.zenlalin.adsengine.native_ads.NativeListAdGate
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Inserts native or banner ads into a host RecyclerView at an initial position and then on
 * downward scroll stops. It does nothing for premium users, and it hands control back to the host
 * when the remote config selects the legacy flow.
 */
class ListAdController private constructor(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val placementId: String,
    private val isPremiumUser: Boolean,
    private val initialAdPosition: Int?,
    private val adScrollThreshold: Int?,
    private val onLegacyFlow: () -> Unit,
    private val onAdInserted: ((Int) -> Unit)?
) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "ListAdController"

        @JvmStatic
        @JvmOverloads
        fun attach(
            activity: Activity,
            recyclerView: RecyclerView,
            placementId: String,
            lifecycleOwner: LifecycleOwner? = null,
            isPremiumUser: Boolean = false,
            initialAdPosition: Int? = null,
            adScrollThreshold: Int? = null,
            onLegacyFlow: () -> Unit,
            onAdInserted: ((Int) -> Unit)? = null
        ): ListAdController {
            // The controller starts as soon as it is built, so callers never receive an unstarted
            // instance.
            val controller = ListAdController(
                activity,
                recyclerView,
                placementId,
                isPremiumUser,
                initialAdPosition,
                adScrollThreshold,
                onLegacyFlow,
                onAdInserted
            )
            controller.start(lifecycleOwner)
            return controller
        }

        /**
         * Fixed-arity overload for Java callers. It leaves the initial position and scroll
         * threshold null so the remote config decides them.
         */
        @JvmStatic
        fun attach(
            activity: Activity,
            recyclerView: RecyclerView,
            placementId: String,
            lifecycleOwner: LifecycleOwner?,
            isPremiumUser: Boolean,
            onLegacyFlow: () -> Unit,
            onAdInserted: ((Int) -> Unit)?
        ): ListAdController {
            return attach(
                activity,
                recyclerView,
                placementId,
                lifecycleOwner,
                isPremiumUser,
                null,
                null,
                onLegacyFlow,
                onAdInserted
            )
        }
    }

    /** Tracks if the initial ad was inserted */
    private var hasInsertedInitialAd = false

    /**
     * Unregistering an observer that was never registered throws, so onDestroy checks this flag
     * first.
     */
    private var isDataObserverRegistered = false
    /**
     * Blocks a second fetch while one is pending. Each fetch callback clears it before any early
     * return, so every outcome frees it.
     */
    private var isRequestInProgress = false

    private var currentConfig: ListAdConfig = ListAdConfig()

    /**
     * The constructor values are only a starting point; updateGateConfigs overwrites them from the
     * resolved config.
     */
    private val nativeGate: NativeListAdGate by lazy {
        NativeListAdGate(initialAdPosition, adScrollThreshold, 0L)
    }

    private val bannerGate: RectangleListAdGate by lazy {
        RectangleListAdGate(initialAdPosition, adScrollThreshold, 0L)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Holds the last scroll delta so that only a downward scroll coming to rest triggers
        // insertion.
        private var lastDy = 0
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            super.onScrollStateChanged(rv, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastDy > 0) {
                triggerAdInsertionOnScrollStop()
            }
        }

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            lastDy = dy
        }
    }

    /**
     * Full refreshes and appends retry the initial ad. Removals and moves do not.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            checkAndInsertInitialAd()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkAndInsertInitialAd()
        }
    }

    /**
     * Checks can request gate.
     */
    private fun canRequestGate(organicIndex: Int): Boolean {
        return when (currentConfig.adType) {
            ListAdType.NATIVE -> {
                nativeGate.canRequestAtScrollStop(
                    organicIndex = organicIndex,
                    slotCanShowAd = true,
                    isInternetAvailable = true
                )
            }
            ListAdType.BANNER -> {
                bannerGate.canRequestAtScrollStop(
                    organicIndex = organicIndex,
                    slotCanShowAd = true,
                    isInternetAvailable = true
                )
            }
            ListAdType.NONE -> false
        }
    }

    /**
     * Checks initial gate.
     */
    private fun canRequestGateInitial(organicIndex: Int): Boolean {
        return when (currentConfig.adType) {
            ListAdType.NATIVE -> {
                nativeGate.canRequestAtScrollStop(
                    organicIndex = organicIndex,
                    slotCanShowAd = true,
                    isInternetAvailable = true
                )
            }
            ListAdType.BANNER -> {
                bannerGate.canRequestAtScrollStop(
                    organicIndex = organicIndex,
                    slotCanShowAd = true,
                    isInternetAvailable = true
                )
            }
            ListAdType.NONE -> false
        }
    }

    /**
     * Checks and insert initial ad.
     */
    private fun checkAndInsertInitialAd() {
        // An initialAdPosition of zero or less disables the initial ad entirely.
        if (hasInsertedInitialAd || currentConfig.adType == ListAdType.NONE || currentConfig.initialAdPosition <= 0 || isRequestInProgress) return
        val totalItems = recyclerView.adapter?.itemCount ?: 0

        // At least 2 items are required before an initial ad is placed
        if (totalItems > 1) {
            // Clamped to the item count, so with 3 items and an initial position of 5 the ad goes
            // at position 3, the end of the list.
            val targetPos = currentConfig.initialAdPosition.coerceAtMost(totalItems)
            // The gate counts organic items only, so any ads already in the adapter are excluded
            // from this index.
            val organicIndex = getOrganicIndexFromAdapter(targetPos)

            if (canRequestGateInitial(organicIndex)) {
                // 1. Mark request started synchronously in the gate
                markGateRequestStarted()

                isRequestInProgress = true
                Log.i(TAG, "[$placementId] Fetching initial ad (${currentConfig.adType}) for Position #$targetPos...")
                ListAdManager.fetchAd(
                    activity = activity,
                    config = currentConfig,
                    placementId = placementId
                ) { nativeAd, bannerView ->
                    isRequestInProgress = false

                    // The screen is gone, so the ads are released rather than inserted, and the
                    // gate is freed for the next request.
                    if (activity.isFinishing || activity.isDestroyed) {
                        if (nativeAd != null) NativeAdManager.release(nativeAd)
                        if (bannerView != null) RectangleBannerManager.release(bannerView)
                        markGateFinishedWithoutAd()
                        return@fetchAd
                    }

                    // No ad returned: release the gate and report the failure
                    if (nativeAd == null && bannerView == null) {
                        markGateFinishedWithoutAd()
                        Log.w(TAG, "[$placementId] No ad returned for initial position #$targetPos")
                        // Failure to report must never break the callback.
                        try {
                            FirebaseCrashlytics.getInstance().recordException(AdPoolException("ListAdController Initial Ad Failed for placement: $placementId"))
                        } catch (e: Throwable) { }
                        return@fetchAd
                    }

                    // 2. Insert the ad instantly and update gate synchronously
                    insertAdIntoAdapter(targetPos, nativeAd, bannerView)
                    markGateInserted(organicIndex)
                    // Set only after a successful fill, so a no-fill lets the next data change
                    // retry.
                    hasInsertedInitialAd = true

                    onAdInserted?.invoke(targetPos)
                    Log.d(TAG, "[$placementId] Initial Ad fetched and inserted at position #$targetPos")
                    Log.i("NativeListAdGateTest", "[$placementId] 🟢 INITIAL AD SERVED BY NativeListAdGate & INSERTED into Adapter at position #$targetPos")
                }
            }
        }
    }

    /**
     * Enable new flow on adapter.
     */
    private fun enableNewFlowOnAdapter() {
        val adapter = recyclerView.adapter ?: return
        if (adapter is BaseListAdAdapter) {
            adapter.enableNewFlow()
            adapter.onDynamicAdsClearedListener = { onAdsCleared() }
            Log.d(TAG, "[$placementId] Successfully enabled new flow on BaseListAdAdapter: ${adapter.javaClass.simpleName}")
        } else {
            try {
                // Fallback for adapters that do not extend BaseListAdAdapter. An adapter without
                // enableNewFlow is left untouched.
                val method = adapter.javaClass.getMethod("enableNewFlow")
                method.invoke(adapter)

                // Subscribe to the dynamic ads cleared callback via reflection
                try {
                    val field = adapter.javaClass.getField("onDynamicAdsClearedListener")
                    // The cast makes the lambda a Function0 so it matches the field's type.
                    field.set(adapter, { onAdsCleared() } as () -> Unit)
                } catch (e: Exception) {
                    // Ignore if a custom/legacy adapter lacks this field-based hook
                }

                Log.d(TAG, "[$placementId] Successfully enabled new flow via reflection on adapter: ${adapter.javaClass.simpleName}")
            } catch (e: Exception) {
                // Adapter doesn't support new flow, do nothing
            }
        }
    }

    /**
     * Retrieves organic index from adapter.
     */
    private fun getOrganicIndexFromAdapter(pos: Int): Int {
        // With no adapter or no getOrganicIndex method, the adapter position is used as the
        // organic index.
        val adapter = recyclerView.adapter ?: return pos
        return if (adapter is BaseListAdAdapter) {
            adapter.getOrganicIndex(pos)
        } else {
            try {
                val method = adapter.javaClass.getMethod("getOrganicIndex", Int::class.java)
                method.invoke(adapter, pos) as Int
            } catch (e: Exception) {
                pos
            }
        }
    }

    /**
     * Inserts ad into adapter.
     */
    private fun insertAdIntoAdapter(targetPos: Int, nativeAd: NativeAd?, bannerAdView: AdView?) {
        val adapter = recyclerView.adapter ?: return
        try {
            // When both ads are present, the native ad takes precedence. An adapter lacking the
            // matching method receives nothing.
            if (nativeAd != null) {
                val method = adapter.javaClass.getMethod("insertNativeAd", Int::class.java, NativeAd::class.java)
                method.invoke(adapter, targetPos, nativeAd)
            } else if (bannerAdView != null) {
                val method = adapter.javaClass.getMethod("insertBannerAd", Int::class.java, AdView::class.java)
                method.invoke(adapter, targetPos, bannerAdView)
            }
        } catch (e: Exception) {
            // Unsupported adapter signature. Do nothing.
        }
    }

    /**
     * Marks gate finished without ad.
     */
    private fun markGateFinishedWithoutAd() {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markRequestFinishedWithoutAd()
            ListAdType.BANNER -> bannerGate.markRequestFinishedWithoutAd()
            ListAdType.NONE -> Unit
        }
    }

    /**
     * Marks gate inserted.
     */
    private fun markGateInserted(organicIndex: Int) {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markAdInserted(organicIndex)
            ListAdType.BANNER -> bannerGate.markBannerInserted(organicIndex)
            ListAdType.NONE -> Unit
        }
    }

    /**
     * Marks gate request started.
     */
    private fun markGateRequestStarted() {
        when (currentConfig.adType) {
            ListAdType.NATIVE -> nativeGate.markRequestStarted()
            ListAdType.BANNER -> bannerGate.markRequestStarted()
            ListAdType.NONE -> Unit
        }
    }

    /**
     * Handles ads cleared callback from the adapter (pull-to-refresh or dataset reset).
     * Resets internal gate states and triggers fresh insertion evaluation.
     */
    private fun onAdsCleared() {
        Log.d(TAG, "[$placementId] Dynamic ads cleared on pull-to-refresh/dataset reset. Resetting gate state.")
        // Both gates are reset whatever the ad type, so a later config change starts from a clean
        // state.
        hasInsertedInitialAd = false
        nativeGate.reset()
        bannerGate.reset()
        // Posted so the adapter finishes clearing before the initial slot is evaluated again.
        recyclerView.post {
            checkAndInsertInitialAd()
        }
    }

    /**
     * Triggers ad insertion on scroll stop.
     */
    private fun triggerAdInsertionOnScrollStop() {
        if (currentConfig.adType == ListAdType.NONE || isRequestInProgress) return
        // Only LinearLayoutManager and its subclasses are supported; any other layout manager gets
        // no scroll ads.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // RecyclerView.NO_POSITION (-1) means nothing is laid out yet.
        if (firstVisible == -1 || lastVisible == -1) return

        val targetPosition = currentConfig.calculateTargetPosition(firstVisible, lastVisible)
        // The gate judges the last visible item's organic index, while the ad itself goes to the
        // position chosen by the config strategy.
        val organicIndex = getOrganicIndexFromAdapter(lastVisible)

        if (canRequestGate(organicIndex)) {
            // 1. Mark request started synchronously in the gate
            markGateRequestStarted()

            isRequestInProgress = true
            ListAdManager.fetchAd(
                activity = activity,
                config = currentConfig,
                placementId = placementId
            ) { nativeAd, bannerView ->
                isRequestInProgress = false

                if (activity.isFinishing || activity.isDestroyed) {
                    if (nativeAd != null) NativeAdManager.release(nativeAd)
                    if (bannerView != null) RectangleBannerManager.release(bannerView)
                    markGateFinishedWithoutAd()
                    return@fetchAd
                }

                // No ad returned: release the gate and report the failure
                if (nativeAd == null && bannerView == null) {
                    markGateFinishedWithoutAd()
                    try {
                        FirebaseCrashlytics.getInstance().recordException(AdPoolException("ListAdController Scroll Ad Failed for placement: $placementId"))
                    } catch (e: Throwable) { }
                    return@fetchAd
                }

                // 2. Insert the ad instantly and update gate synchronously
                insertAdIntoAdapter(targetPosition, nativeAd, bannerView)
                markGateInserted(organicIndex)

                onAdInserted?.invoke(targetPosition)
                Log.d(TAG, "[$placementId] Scroll Ad fetched for position #$targetPosition")
                Log.i("NativeListAdGateTest", "[$placementId] 🟢 SCROLL AD SERVED BY NativeListAdGate & INSERTED into Adapter at position #$targetPosition")
            }
        }
    }

    /**
     * Updates gate configs.
     */
    private fun updateGateConfigs() {
        // With no initial position, the first ad follows the scroll threshold. For example,
        // initial 0 and threshold 8 places the first ad after 8 organic items.
        val initial = if (currentConfig.initialAdPosition > 0) currentConfig.initialAdPosition else currentConfig.adScrollThreshold
        nativeGate.apply {
            firstAdAfterOrganicItems = initial
            adScrollThreshold = currentConfig.adScrollThreshold
            minTimeBetweenAdsMs = currentConfig.minTimeBetweenAdsMs
            targetPositionStrategy = currentConfig.targetPositionStrategy
        }
        bannerGate.apply {
            firstAdAfterOrganicItems = initial
            adScrollThreshold = currentConfig.adScrollThreshold
            minTimeBetweenAdsMs = currentConfig.minTimeBetweenAdsMs
            targetPositionStrategy = currentConfig.targetPositionStrategy
        }
    }

    /**
     * Handles destroy callback.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (isDataObserverRegistered) {
            try {
                recyclerView.adapter?.unregisterAdapterDataObserver(dataObserver)
            } catch (e: Exception) {
                // Ignore
            }
        }
        recyclerView.removeOnScrollListener(scrollListener)

        // Clean up dynamic ads on destroy
        recyclerView.adapter?.let { adapter ->
            try {
                // Called by reflection so adapters without clearDynamicAds are skipped silently.
                val method = adapter.javaClass.getMethod("clearDynamicAds")
                method.invoke(adapter)
                Log.d(TAG, "[$placementId] Successfully cleared dynamic ads on onDestroy")
            } catch (e: Exception) {
                // Ignore
            }
        }

        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

    /**
     * Starts.
     */
    fun start(lifecycleOwner: LifecycleOwner?) {
        try {
            // Returns before any observer or listener is attached, so premium users leave no hooks
            // behind.
            if (isPremiumUser) {
                Log.i(TAG, "[$placementId] Premium user detected - ListAdController disabled.")
                return
            }
        } catch (e: Throwable) {}

        // With a null owner onDestroy never runs, and the listeners stay attached until the caller
        // removes them.
        lifecycleOwner?.lifecycle?.addObserver(this)

        val configJson = AdsEngineRcUtils.getListAdConfigJson()
        // The host's explicit position and threshold are passed alongside the remote JSON when
        // building the config.
        currentConfig = ListAdConfig.fromJson(configJson, initialAdPosition, adScrollThreshold)

        Log.d(TAG, "[$placementId] ListAdConfig flow=${currentConfig.flow}, adType=${currentConfig.adType}, initialPos=${currentConfig.initialAdPosition}, scrollThreshold=${currentConfig.adScrollThreshold}")

        // The legacy flow skips all setup here and leaves ad handling to the host callback.
        if (currentConfig.isLegacy) {
            Log.i(TAG, "[$placementId] Executing LEGACY flow")
            onLegacyFlow.invoke()
            return
        }
        if (currentConfig.adType == ListAdType.NONE) {
            Log.i(TAG, "[$placementId] Ads DISABLED (ListAdType.NONE)")
            return
        }

        updateGateConfigs()
        enableNewFlowOnAdapter()

        // Ensures ad insertions animate. An animator the host already set is kept.
        if (recyclerView.itemAnimator == null) {
            recyclerView.itemAnimator = DefaultItemAnimator()
        }

        recyclerView.adapter?.let { adapter ->
            if (!isDataObserverRegistered) {
                try {
                    adapter.registerAdapterDataObserver(dataObserver)
                    isDataObserverRegistered = true
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }

        // Removing first keeps repeated start calls from adding the listener twice.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)

        // The immediate check covers an already filled adapter. The posted one runs after the
        // pending layout pass.
        checkAndInsertInitialAd()
        recyclerView.post {
            checkAndInsertInitialAd()
        }
    }
}
