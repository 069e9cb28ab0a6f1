/*
 * When the user earns the reward, this saves the lyrics for the given id and text through
 * TrackFragment, then logs the reward under "lyrics".
 */
package com.ixrovel.music.fragment

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

/**
 * Help to Unlock Lyrics
 *
 * @param fragment   TrackFragment
 * @param lyricsId   id of lyrics
 */
class RewardEarnedListener(private val fragment: TrackFragment, private val lyricsId: Long, private val path: String?) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
            fragment.saveLyrics(lyricsId, path)
        // The event is logged only if saveLyrics returns without throwing.
        FirebaseAnalyticsUtils.logRewardEarned(fragment.activity, arrayOf("lyrics"))
    }
}
