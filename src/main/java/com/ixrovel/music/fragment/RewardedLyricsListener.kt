/*
 * Reward listener that, when the user earns the reward, saves the lyrics for the given id through
 * the fragment and then sends a "lyrics" analytics event.
 */
package com.ixrovel.music.fragment

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class RewardedLyricsListener(private val fragment: TrackFragment,private val id: Long, private val lyrics: String) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        fragment.saveLyrics(id, lyrics)
        FirebaseAnalyticsUtils.sendEvent(fragment.activity,"lyrics")
    }
}
