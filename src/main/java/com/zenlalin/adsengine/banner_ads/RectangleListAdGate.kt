package com.zenlalin.adsengine.banner_ads

import android.os.SystemClock
import com.zenlalin.adsengine.AdTargetPosition
import com.zenlalin.adsengine.AdsEngineRcUtils
import com.zenlalin.adsengine.ListAdConfig

/**
 * Decides whether the list should show a rectangle banner item at the scroll-stop moment,
 * and returns **where** to insert it in the list based on [AdTargetPosition].
 *
 * **Lifecycle:** Call [markRequestStarted] when a rectangle request begins; exactly one of
 * [markBannerInserted] or [markRequestFinishedWithoutAd] when that request finishes.
 */
class RectangleListAdGate @JvmOverloads constructor(
    firstAdAfterOrganicItems: Int? = null,
    adScrollThreshold: Int? = null,
    minTimeBetweenAdsMs: Long? = null,
    targetPositionStrategy: AdTargetPosition? = null
) {
    /**
     * Lazy: Remote Config is read only if some constructor argument is null.
     */
    private val rcConfig: ListAdConfig by lazy { AdsEngineRcUtils.getListAdConfig() }

    /**
     * A non-positive configured initialAdPosition falls back to the scroll threshold, e.g. 0 and
     * threshold 10 gives the first ad after 10 organic items.
     */
    var firstAdAfterOrganicItems: Int = firstAdAfterOrganicItems
        ?: if (rcConfig.initialAdPosition > 0) rcConfig.initialAdPosition else rcConfig.adScrollThreshold
    var adScrollThreshold: Int = adScrollThreshold ?: rcConfig.adScrollThreshold
    var minTimeBetweenAdsMs: Long = minTimeBetweenAdsMs ?: rcConfig.minTimeBetweenAdsMs
    var targetPositionStrategy: AdTargetPosition = targetPositionStrategy ?: rcConfig.targetPositionStrategy

    /**
     * Spacing between ads reuses the scroll threshold rather than a separate setting.
     */
    private val minOrganicItemsBetweenAds: Int
        get() = adScrollThreshold

    var initialAdPosition: Int
        get() = firstAdAfterOrganicItems
        set(value) { firstAdAfterOrganicItems = value }

    private var lastAdOrganicIndex: Int? = null
    private var lastAdAt: Long = 0L
    private var requestInProgress: Boolean = false

    /**
     * Calculate where to insert an ad based on the configured strategy and visible range.
     *
     * @param firstVisiblePos First visible item position in RecyclerView
     * @param lastVisiblePos Last visible item position in RecyclerView
     * @return The position where the ad should be inserted
     */
    fun calculateTargetPosition(firstVisiblePos: Int, lastVisiblePos: Int): Int {
        return targetPositionStrategy.calculateTargetPosition(firstVisiblePos, lastVisiblePos)
    }

    fun canRequestAtScrollStop(
        lastVisibleOrganicIndex: Int,
        scrollingDown: Boolean,
        isScrollIdle: Boolean,
        now: Long = SystemClock.elapsedRealtime(),
    ): Boolean {
        // One request at a time. Until markBannerInserted or markRequestFinishedWithoutAd runs,
        // every check returns false.
        if (!scrollingDown || !isScrollIdle || requestInProgress) return false
        if (lastVisibleOrganicIndex < 0) return false

        // E.g. last visible organic index 1 gives 2, which meets the default first-ad value of 2.
        val firstEligibleIndex = lastVisibleOrganicIndex + 1
        val meetsFirstRule =
            lastAdOrganicIndex != null ||
                firstEligibleIndex >= firstAdAfterOrganicItems
        // E.g. last ad near index 5 with threshold 10 allows the next one once index 15 is
        // visible.
        val meetsSpacingRule =
            lastAdOrganicIndex == null ||
                lastVisibleOrganicIndex - (lastAdOrganicIndex ?: 0) >= minOrganicItemsBetweenAds
        // lastAdAt 0 means no ad yet. The default of 0 ms turns the time rule off.
        val meetsTimeRule =
            lastAdAt == 0L ||
                now - lastAdAt >= minTimeBetweenAdsMs
        return meetsFirstRule && meetsSpacingRule && meetsTimeRule
    }

    fun markRequestStarted() {
        requestInProgress = true
    }

    /**
     * Records position and time that the spacing and time rules measure from.
     */
    fun markBannerInserted(organicIndexNearInsertion: Int, now: Long = SystemClock.elapsedRealtime()) {
        requestInProgress = false
        lastAdOrganicIndex = organicIndexNearInsertion
        lastAdAt = now
    }

    /**
     * Nothing is recorded, so spacing and time rules still measure from the previous ad.
     */
    fun markRequestFinishedWithoutAd() {
        requestInProgress = false
    }

    /**
     * Back to first-ad rules: the next ad must satisfy firstAdAfterOrganicItems again.
     */
    fun reset() {
        lastAdOrganicIndex = null
        lastAdAt = 0L
        requestInProgress = false
    }

    companion object {
        const val DEFAULT_FIRST_AD_ORGANIC_ITEMS: Int = 2
        const val DEFAULT_AD_SCROLL_THRESHOLD: Int = 10
        const val DEFAULT_MIN_TIME_BETWEEN_ADS_MS: Long = 0L

        /**
         * Build gate using Remote Config list-ad settings. Non-null arguments override the configured values.
         */
        @JvmStatic
        @JvmOverloads
        fun fromRemoteConfig(
            initialAdPosition: Int? = null,
            adScrollThreshold: Int? = null,
            minTimeBetweenAdsMs: Long? = null,
            targetPositionStrategy: AdTargetPosition? = null
        ): RectangleListAdGate {
            // Position and threshold overrides go through the config lookup; the other two are
            // applied below.
            val config = AdsEngineRcUtils.getListAdConfig(initialAdPosition, adScrollThreshold)
            return RectangleListAdGate(
                firstAdAfterOrganicItems = config.initialAdPosition,
                adScrollThreshold = config.adScrollThreshold,
                minTimeBetweenAdsMs = minTimeBetweenAdsMs ?: config.minTimeBetweenAdsMs,
                targetPositionStrategy = targetPositionStrategy ?: config.targetPositionStrategy
            )
        }
    }
}
