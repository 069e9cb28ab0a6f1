package com.zenlalin.core_pulgin.core.utils

import android.content.Context
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils

object AppUtils {
    /**
     * True while premium days earned through referrals are still running.
     */
    fun hasPremiumValidity(context: Context?): Boolean {
        if (context == null) return false
        val now = System.currentTimeMillis()
        return ReferralUtils.getRemainingTime(context) > now || ReferralUtils.getTillDate(context) > now
    }
}
