/*
 * Reads the referral switches and default premium length from Firebase Remote Config, and keeps
 * the referral end time and related values in app preferences. The flag readers fall back to
 * enabled, and the day count to 7, whenever Remote Config throws or holds nothing usable. getJson
 * always returns the built-in tiers.
 */
package com.zenlalin.core_pulgin.plugins.referral.utils

import android.content.Context
import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils

object ReferralUtils {

    private const val DEFAULT_PREMIUM_VALIDITY_DAYS = 7

    /**
     * Referral tiers used when Remote Config holds none: friends needed and premium days earned.
     */
    private const val DEFAULT_REFERRAL_JSON = "{\"data\":[" +
            "{\"friendDisplayCount\":1,\"giftUnlockCount\":1,\"daysValidity\":3}," +
            "{\"friendDisplayCount\":3,\"giftUnlockCount\":3,\"daysValidity\":7}," +
            "{\"friendDisplayCount\":5,\"giftUnlockCount\":5,\"daysValidity\":15}," +
            "{\"friendDisplayCount\":10,\"giftUnlockCount\":10,\"daysValidity\":30}]}"

    private fun remoteFlag(key: String): Boolean {
        return try {
            val value = FirebaseRemoteConfig.getInstance().getValue(key).asString()
            // An empty value counts as enabled; any other text except a case-insensitive "true"
            // counts as disabled.
            TextUtils.isEmpty(value) || value.toBoolean()
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * A null context always gives false, before Remote Config is read.
     */
    fun isReferralEnabled(context: Context?): Boolean = context != null && remoteFlag("is_referral_enabled")

    fun isRewardEnabled(context: Context?): Boolean = context != null && remoteFlag("is_reward_enabled")

    fun getDefaultPremiumValidity(context: Context?): Int {
        return try {
            // Zero or a negative count, which includes an unset key, falls back to 7.
            val days = FirebaseRemoteConfig.getInstance().getLong("referral_default_premium_days").toInt()
            if (days > 0) days else DEFAULT_PREMIUM_VALIDITY_DAYS
        } catch (e: Throwable) {
            DEFAULT_PREMIUM_VALIDITY_DAYS
        }
    }

    fun getJson(context: Context?): String = DEFAULT_REFERRAL_JSON

    /**
     * The end time, in epoch milliseconds, of premium days earned by referrals; -1 when none.
     */
    fun getRemainingTime(context: Context): Long = AppPreferencesUtils.getLong("RemainingTime", -1L, context)

    fun saveRemainingTime(context: Context, endTimeInMillis: Long) {
        AppPreferencesUtils.putLong("RemainingTime", endTimeInMillis, context)
    }

    /**
     * True only while the saved end time lies in the future, so the -1 default always gives false.
     */
    fun isTimerActive(context: Context): Boolean = getRemainingTime(context) > System.currentTimeMillis()

    fun getDaysValidity(context: Context): Int = AppPreferencesUtils.getInt("DaysValidity", context)

    fun getTillDate(context: Context): Long = AppPreferencesUtils.getLong("TillDate", context)

    fun setTillDate(context: Context, tillDate: Long) {
        AppPreferencesUtils.putLong("TillDate", tillDate, context)
    }
}
