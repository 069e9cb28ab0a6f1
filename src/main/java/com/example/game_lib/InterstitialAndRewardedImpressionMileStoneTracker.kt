package com.example.game_lib

import android.os.Bundle

/**
 * Counts interstitial and rewarded impressions in this process with their revenue, and logs an
 * analytics event when the count reaches each milestone.
 */
object InterstitialAndRewardedImpressionMileStoneTracker {

    private val milestones = intArrayOf(5, 10, 20, 50)
    private var impressions = 0
    private var revenue = 0.0

    fun trackImpression(valueInUsd: Double, currency: String?) {
        impressions++
        revenue += valueInUsd
        if (impressions in milestones) {
            val params = Bundle().apply {
                putInt("impression_count", impressions)
                putDouble("value", revenue)
                putString("currency", currency)
            }
            FirebaseAnalyticsUtils.sendEvent(GameContextImpl.appContext, "inters_rewarded_impressions_$impressions", params)
        }
    }
}
