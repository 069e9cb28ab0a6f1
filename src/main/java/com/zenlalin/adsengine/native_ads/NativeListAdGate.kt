package com.zenlalin.adsengine.native_ads

import android.os.SystemClock
import android.util.Log
import com.zenlalin.adsengine.AdTargetPosition
import com.zenlalin.adsengine.AdsEngineRcUtils
import com.zenlalin.adsengine.ListAdConfig

/**
 * Controls *when* a NATIVE + RecyclerView ad is allowed to load.
 *
 * The goal is to load a native ad only when the user is scrolling the list and
 * has moved far enough from the last inserted ad (or reached the first position).
 */
class NativeListAdGate @JvmOverloads constructor(
    firstAdAfterOrganicItems: Int? = null,
    adScrollThreshold: Int? = null,
    minTimeBetweenAdsMs: Long? = null,
    targetPositionStrategy: AdTargetPosition? = null
) {

    /**
     * This is lazy, so the remote config is read only when some constructor argument is null.
     */
    private val rcConfig: ListAdConfig by lazy { AdsEngineRcUtils.getListAdConfig() }

    /**
     * The organic item gap required for the FIRST ad (when lastAdOrganicIndex is null).
     */
    var firstAdAfterOrganicItems: Int

    /**
     * The number of organic items required between the last inserted ad and the next one.
     */
    var adScrollThreshold: Int

    /**
     * The time in milliseconds required to pass between two consecutive ads.
     */
    var minTimeBetweenAdsMs: Long

    /**
     * Strategy defining where inside the visible viewport ads should be placed.
     */
    var targetPositionStrategy: AdTargetPosition

    // Organic index near which the previous ad was inserted.
    // Null until the first ad has been inserted.
    private var lastAdOrganicIndex: Int? = null

    // Timestamp (elapsedRealtime) of the last inserted ad.
    private var lastAdAtMs: Long = 0L

    // Guard so that only ONE in-flight ad request can be active at a time
    // for this gate.
    private var requestInProgress: Boolean = false

    /**
     * This reads adScrollThreshold on every call, so changing the threshold also changes the gap
     * required between ads.
     */
    private val minOrganicItemsBetweenAds: Int get() = adScrollThreshold

    init {
        // A non-positive remote initialAdPosition falls back to the scroll threshold for the first
        // gap.
        this.firstAdAfterOrganicItems = firstAdAfterOrganicItems
            ?: if (rcConfig.initialAdPosition > 0) rcConfig.initialAdPosition else rcConfig.adScrollThreshold
        this.adScrollThreshold = adScrollThreshold ?: rcConfig.adScrollThreshold
        this.minTimeBetweenAdsMs = minTimeBetweenAdsMs ?: rcConfig.minTimeBetweenAdsMs
        this.targetPositionStrategy = targetPositionStrategy ?: rcConfig.targetPositionStrategy
    }

    fun calculateTargetPosition(firstVisiblePos: Int, lastVisiblePos: Int): Int {
        return targetPositionStrategy.calculateTargetPosition(firstVisiblePos, lastVisiblePos)
    }

    /**
     * Call this whenever scrolling *state* changes:
     *  - A request is only allowed while scrolling DOWN and the scroll is IDLE.
     *
     * [nowMs] defaults to elapsedRealtime(); pass it explicitly e.g. for unit tests.
     */
    fun canRequestAtScrollStop(
        lastVisibleOrganicIndex: Int,
        scrollingDown: Boolean,
        isScrollIdle: Boolean,
        nowMs: Long = SystemClock.elapsedRealtime()
    ): Boolean {
        if (!scrollingDown) return false
        // If we are NOT idle anymore (still touching/flinging), do not allow.
        if (!isScrollIdle) return false
        // Don't allow parallel requests.
        if (requestInProgress) {
            Log.d(TAG, "canRequestAtScrollStop() -> DENIED: Request already in progress.")
            return false
        }

        // A negative index means there is no organic item to measure from.
        if (lastVisibleOrganicIndex < 0) return false

        val lastIndex = lastAdOrganicIndex
        // Before any ad, the gap counts items from the top because indices are 0-based. With
        // firstAdAfterOrganicItems = 2, index 1 gives a gap of 2 and passes. After an ad at index
        // 5 with a threshold of 10, the next ad needs index 15 or more.
        val gapSinceLast = if (lastIndex == null) {
            lastVisibleOrganicIndex + 1
        } else {
            // This goes negative when the user is above the last ad, so it always fails the gap
            // check there.
            lastVisibleOrganicIndex - lastIndex
        }
        val requiredGapItems = if (lastIndex == null) firstAdAfterOrganicItems else minOrganicItemsBetweenAds
        val itemGapOk = gapSinceLast >= requiredGapItems

        val lastTimeMs = lastAdAtMs
        // A zero lastAdAtMs means no ad has been inserted since construction or reset, so the time
        // rule is skipped.
        val timeGapMs = if (lastTimeMs == 0L) Long.MAX_VALUE else (nowMs - lastTimeMs)
        val timeGapOk = if (lastTimeMs == 0L) true else (timeGapMs >= minTimeBetweenAdsMs)

        val allowed = itemGapOk && timeGapOk
        if (allowed) {
            Log.d(TAG, "canRequestAtScrollStop() -> 🟢 ALLOWED! lastVisibleOrganicIndex=$lastVisibleOrganicIndex, itemGap=$gapSinceLast/$requiredGapItems, timeGapMs=${if (lastTimeMs != 0L) timeGapMs else "N/A"}/$minTimeBetweenAdsMs")
            Log.i("NativeListAdGateTest", "🟢 NativeListAdGate APPROVED ad request at organicIndex=$lastVisibleOrganicIndex (itemGap=$gapSinceLast/$requiredGapItems)")
        } else {
            Log.d(TAG, "canRequestAtScrollStop() -> 🔴 DENIED. itemGapOk=$itemGapOk ($gapSinceLast/$requiredGapItems), timeGapOk=$timeGapOk (${if (lastTimeMs != 0L) timeGapMs else "N/A"}/$minTimeBetweenAdsMs)")
        }
        return allowed
    }

    /** Call this right when you actually kick off an ad request. */
    fun markRequestStarted() {
        // The lock must be released by markRequestFinishedWithoutAd or markAdInserted. Otherwise
        // every later check is denied until reset.
        requestInProgress = true
        Log.d(TAG, "markRequestStarted() -> List ad request lock acquired")
        Log.i("NativeListAdGateTest", "🟡 NativeListAdGate: Request lock acquired, fetching ad from pool...")
    }

    /**
     * Call this once we know we will NOT insert an ad for this request attempt.
     * This just releases the lock so a future pass can retry.
     */
    fun markRequestFinishedWithoutAd() {
        requestInProgress = false
        Log.d(TAG, "markRequestFinishedWithoutAd() -> Request finished without ad. Released lock.")
    }

    /**
     * Call this once an ad has been inserted near the given organic index.
     * Releases the request lock and records the insertion index and time.
     */
    fun markAdInserted(
        organicIndexNearInsertion: Int,
        nowMs: Long = SystemClock.elapsedRealtime()
    ) {
        // Both the index and the time are updated together, so the next check measures the item
        // gap and the time gap from this ad.
        requestInProgress = false
        lastAdOrganicIndex = organicIndexNearInsertion
        lastAdAtMs = nowMs
        Log.d(TAG, "markAdInserted() -> Ad inserted at organic index $organicIndexNearInsertion. Reset lock and updated lastAdAtMs=$nowMs")
        Log.i("NativeListAdGateTest", "🟢 NativeListAdGate: Ad successfully INSERTED into adapter at organic index $organicIndexNearInsertion!")
    }

    /** Reset if you reload the list / change modes (grid <-> linear). */
    fun reset() {
        // After this, the next check uses the first-ad gap again and ignores the time rule.
        lastAdOrganicIndex = null
        lastAdAtMs = 0L
        requestInProgress = false
        Log.d(TAG, "reset() -> Gate state cleared")
    }

    /**
     * Alias for [firstAdAfterOrganicItems].
     */
    var initialAdPosition: Int
        get() = firstAdAfterOrganicItems
        set(value) {
            firstAdAfterOrganicItems = value
        }

    companion object {
        private const val TAG = "NativeListAdGate"

        const val DEFAULT_FIRST_AD_ORGANIC_ITEMS = 2
        const val DEFAULT_AD_SCROLL_THRESHOLD = 10
        const val DEFAULT_MIN_TIME_BETWEEN_ADS_MS = 0L

        /**
         * Builds a pre-configured gate using remote config values.
         */
        @JvmStatic
        @JvmOverloads
        fun fromRemoteConfig(
            initialAdPosition: Int? = null,
            adScrollThreshold: Int? = null,
            minTimeBetweenAdsMs: Long? = null,
            targetPositionStrategy: AdTargetPosition? = null
        ): NativeListAdGate {
            val remoteConfig = AdsEngineRcUtils.getListAdConfig(initialAdPosition, adScrollThreshold)
            // All four arguments are non-null here, so the constructor's own lazy config and its
            // initialAdPosition fallback never apply.
            return NativeListAdGate(
                firstAdAfterOrganicItems = remoteConfig.initialAdPosition,
                adScrollThreshold = remoteConfig.adScrollThreshold,
                minTimeBetweenAdsMs = minTimeBetweenAdsMs ?: remoteConfig.minTimeBetweenAdsMs,
                targetPositionStrategy = targetPositionStrategy ?: remoteConfig.targetPositionStrategy
            )
        }
    }
}
