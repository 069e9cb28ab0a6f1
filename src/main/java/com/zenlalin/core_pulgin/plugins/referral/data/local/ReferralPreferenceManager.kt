/*
 * Stores referral state as key-value preferences through AppPreferencesUtils: whether the user
 * came through a two-way referral, the validity in days and the remaining time in milliseconds,
 * each method taking its own context.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local

import android.content.Context
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils

class ReferralPreferenceManager (context: Context) {
    /**
     * The flag passed in is the value stored, so false marks the user as not referred, and the
     * result is whatever setBoolean reports for the write.
     */
    fun setUserReferred(context: Context, isTwoWayReferralReward: Boolean): Boolean {
         return AppPreferencesUtils.setBoolean("IsUserReferredToWayReferral", isTwoWayReferralReward, context)
    }

    fun isUserReferred(context: Context): Boolean {
        return AppPreferencesUtils.getBoolean("IsUserReferredToWayReferral", context)
    }

    fun setDaysValidity(context: Context, validityInDays: Int) {
        AppPreferencesUtils.setInt("DaysValidity", validityInDays, context)
    }

    fun setRemainingTime(context: Context, validityInMillis: Long) {
        AppPreferencesUtils.setLong("RemainingTime", validityInMillis, context)
    }

    fun getRemainingTime(context: Context): Long {
        return AppPreferencesUtils.getLong("RemainingTime", context)
    }
}
