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
         return AppPreferencesUtils.putBoolean("IsUserReferredToWayReferral", isTwoWayReferralReward, context)
    }

    fun isUserReferred(context: Context): Boolean {
        return AppPreferencesUtils.getBoolean("IsUserReferredToWayReferral", context)
    }

    fun setDaysValidity(context: Context, validityInDays: Int) {
        AppPreferencesUtils.putInt("DaysValidity", validityInDays, context)
    }

    fun setRemainingTime(context: Context, validityInMillis: Long) {
        AppPreferencesUtils.putLong("RemainingTime", validityInMillis, context)
    }

    fun getRemainingTime(context: Context): Long {
        return AppPreferencesUtils.getLong("RemainingTime", context)
    }

    fun isTwoWayShow(context: Context): Boolean {
        return AppPreferencesUtils.getBoolean("IsTwoWayReferralShow", context)
    }

    fun setTwoWayShow(context: Context, show: Boolean): Boolean {
        return AppPreferencesUtils.putBoolean("IsTwoWayReferralShow", show, context)
    }

    fun setRewardGranted(context: Context, granted: Boolean): Boolean {
        return AppPreferencesUtils.putBoolean("IsReferralRewardGranted", granted, context)
    }

    fun saveCount(context: Context, referralCount: Int): Boolean {
        return AppPreferencesUtils.putInt("ReferralCount", referralCount, context)
    }
}
