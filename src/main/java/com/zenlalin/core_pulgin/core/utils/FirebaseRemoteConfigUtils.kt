package com.zenlalin.core_pulgin.core.utils

import android.content.Context
import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.core_pulgin.R

object FirebaseRemoteConfigUtils {

    /**
     * The referral tiers as JSON, or "" when Remote Config holds none.
     */
    fun getReferralJson(context: Context?, remoteConfig: FirebaseRemoteConfig): String {
        return try {
            remoteConfig.getString("referral_meta_data")
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Native ads of the coins and referral screens show unless Remote Config turns them off.
     */
    fun isAdEnabled(context: Context): Boolean {
        return try {
            val value = FirebaseRemoteConfig.getInstance().getValue("core_native_ad_enabled").asString()
            TextUtils.isEmpty(value) || value.toBoolean()
        } catch (e: Throwable) {
            true
        }
    }

    /**
     * The back-fill native ad unit id from Remote Config, else the one shipped in the resources.
     */
    fun getStringValue(context: Context): String {
        val value = try {
            FirebaseRemoteConfig.getInstance().getString("back_fill_native_ad_id")
        } catch (e: Throwable) {
            ""
        }
        return if (TextUtils.isEmpty(value)) context.getString(R.string.back_fill_native_ad) else value
    }
}
