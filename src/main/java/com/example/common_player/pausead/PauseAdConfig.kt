/*
 * Holds the pause-ad settings read once from remote config and decides on which pause, counted by
 * the caller, an ad should show. Build it with fromRemoteConfig, then pass each new pause count to
 * shouldShowAd.
 */
package com.example.common_player.pausead

import android.content.Context
import com.ixrovel.themelibrary.RemotConfigUtils

class PauseAdConfig(
    val enabled: Boolean,
    private val newUi: Boolean,
    val useBanner: Boolean,
    val nativeAdId: String,
    private val bannerAdId: String,
    private val refreshMs: Long,
    val firstPause: Int,
    val everyPause: Int,
    val portraitBigAd: Boolean
) {
    /** New UI ad spot only applies when both the ads flag and the new-UI flag are on. */
    val isNewUiEnabled: Boolean get() = enabled && newUi

    /**
     * True on the firstPause-th pause and then every everyPause pauses after it; for example
     * firstPause 2 and everyPause 3 give true for counts 2, 5 and 8, and false for 0, 1, 3 and 4.
     */
    fun shouldShowAd(count: Int): Boolean =
        count == firstPause || (count > firstPause && (count - firstPause) % everyPause == 0)

    companion object {
        // Missing ad ids become empty strings, the refresh interval is turned from seconds into
        // milliseconds, and the frequency pair is read as first pause then interval.
        fun fromRemoteConfig(context: Context) = PauseAdConfig(
            enabled      = RemotConfigUtils.isPlayerPauseAdEnabled(),
            newUi        = RemotConfigUtils.isNewPlayerPauseUi(),
            useBanner    = RemotConfigUtils.isPlayerPauseBannerFormat(),
            nativeAdId   = RemotConfigUtils.getPlayerPauseNativeAdId(context) ?: "",
            bannerAdId   = RemotConfigUtils.getPlayerBannerAdUnitId(context) ?: "",
            refreshMs    = RemotConfigUtils.getPlayerPauseRefreshSec() * 1000L,
            firstPause   = RemotConfigUtils.getPlayerPauseAdFrequency()[0],
            everyPause   = RemotConfigUtils.getPlayerPauseAdFrequency()[1],
            portraitBigAd = RemotConfigUtils.isPlayerPauseOldPortrait()
        )
    }
}
