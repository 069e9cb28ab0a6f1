package com.ixrovel.themelibrary

import android.app.Activity
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity

/**
 * Opens the coins/reward screen (earn ad-free time by watching rewarded ads). Premium users
 * have nothing to earn, so nothing opens for them.
 */
object RewardScreenUtils {
    @JvmStatic
    fun showRewardScreen(activity: Activity?, source: String?) {
        if (activity == null || !ThemeUtils.isActivityAlive(activity)) return
        if (ThemeUtils.isPremiumUser(activity)) return
        FirebaseAnalyticsUtils.sendEvent(activity, "REWARD_SCREEN", source ?: "direct")
        RewardActivity.start(activity, RewardActivity.Params())
    }
}
