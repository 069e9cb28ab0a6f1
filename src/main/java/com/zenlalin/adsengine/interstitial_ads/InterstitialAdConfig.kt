/*
 * Holds the interstitial ad settings and converts them to and from JSON. Getters derive the flow
 * checks, millisecond durations and whether any unit id is set from the stored fields. Parsing
 * accepts several alias keys per field, with the first key found winning. Blank or malformed
 * input, and any non-positive number, falls back to the companion defaults.
 */
package com.zenlalin.adsengine.interstitial_ads

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class InterstitialAdConfig(
    val enabled: Boolean = true,
    val flow: String = FLOW_NEW,
    val targetPoolSize: Int = DEFAULT_TARGET_POOL_SIZE,
    val highPoolUnitId: String = "",
    val midPoolUnitId: String = "",
    val defaultPoolUnitId: String = "",
    val adTimeoutSec: Long = DEFAULT_AD_TIMEOUT_SEC,
    val adExpiryMin: Long = DEFAULT_AD_EXPIRY_MIN
) {
    /**
     * The match ignores case, and a flow that is neither NEW nor LEGACY makes both getters false.
     */
    val isNewFlow: Boolean get() = flow.equals(FLOW_NEW, ignoreCase = true)
    val isLegacy: Boolean get() = flow.equals(FLOW_LEGACY, ignoreCase = true)
    /**
     * With the default of 8 seconds this is 8 × 1000 = 8000 ms.
     */
    val timeoutMs: Long get() = adTimeoutSec * 1000L
    /**
     * With the default of 55 minutes this is 55 × 60 × 1000 = 3,300,000 ms.
     */
    val expiryMs: Long get() = adExpiryMin * 60 * 1000L
    /**
     * A unit id made only of whitespace counts as missing.
     */
    val hasAnyUnitId: Boolean get() = highPoolUnitId.isNotBlank() ||
            midPoolUnitId.isNotBlank() ||
            defaultPoolUnitId.isNotBlank()

    /**
     * Each field is written under the first key that fromJsonObject checks for it.
     */
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("enabled", enabled)
            put("flow", flow)
            put("target_pool_size", targetPoolSize)
            put("high_pool_unit_id", highPoolUnitId)
            put("mid_pool_unit_id", midPoolUnitId)
            put("default_pool_unit_id", defaultPoolUnitId)
            put("ad_timeout_sec", adTimeoutSec)
            put("ad_expiry_min", adExpiryMin)
        }
    }

    fun toJson(): String = toJsonObject().toString()

    override fun toString(): String {
        return "InterstitialAdConfig(enabled=$enabled, flow=$flow, " +
                "targetPoolSize=$targetPoolSize, highPoolUnitId=$highPoolUnitId, " +
                "midPoolUnitId=$midPoolUnitId, defaultPoolUnitId=$defaultPoolUnitId, " +
                "adTimeoutSec=$adTimeoutSec, adExpiryMin=$adExpiryMin)"
    }

    companion object {
        /** Default target pool size — 3 ads in pool. */
        const val DEFAULT_TARGET_POOL_SIZE = 3

        /** Default ad timeout in seconds. */
        const val DEFAULT_AD_TIMEOUT_SEC = 8L

        /** Default ad expiry in minutes. */
        const val DEFAULT_AD_EXPIRY_MIN = 55L

        /** Flow identifier for the new flow. */
        const val FLOW_NEW = "NEW"

        /** Flow identifier for the legacy flow. */
        const val FLOW_LEGACY = "LEGACY"

        /**
         * Parse from a JSON string, returning default config when parsing fails.
         */
        @JvmStatic
        fun fromJson(jsonStr: String?): InterstitialAdConfig {
            // Null, empty or whitespace-only input returns the defaults without trying to parse.
            if (jsonStr.isNullOrBlank()) {
                return InterstitialAdConfig()
            }
            // Any exception, including malformed JSON, also yields the defaults, so callers cannot
            // tell a failed parse from an absent config.
            return try {
                val obj = JSONObject(jsonStr)
                fromJsonObject(obj)
            } catch (_: Exception) {
                InterstitialAdConfig()
            }
        }

        private fun fromJsonObject(obj: JSONObject): InterstitialAdConfig {
            // Returns the first listed key whose value is present and not JSON null, and that
            // after trimming is neither empty nor the text "null". Returns "" when no key
            // qualifies.
            fun optCleanString(vararg keys: String): String {
                for (key in keys) {
                    if (obj.has(key) && !obj.isNull(key)) {
                        val value = obj.optString(key, "").trim()
                        if (value.isNotEmpty() && !value.equals("null", ignoreCase = true)) {
                            return value
                        }
                    }
                }
                return ""
            }

            val enabled = when {
                // enabled takes precedence over is_enabled, and a value optBoolean cannot read as
                // a boolean gives true.
                obj.has("enabled") && !obj.isNull("enabled") -> obj.optBoolean("enabled", true)
                obj.has("is_enabled") && !obj.isNull("is_enabled") -> obj.optBoolean("is_enabled", true)
                else -> true
            }

            // For example, "legacy" becomes "LEGACY". Any other text is kept in uppercase, and a
            // missing value becomes NEW.
            val flow = optCleanString("flow").ifEmpty { FLOW_NEW }.uppercase()

            // Only has() is checked here, so a JSON null under target_pool_size falls to the
            // default without consulting pool_size. Afterwards 0 or -2 also becomes 3.
            val targetPoolSize = when {
                obj.has("target_pool_size") -> obj.optInt("target_pool_size", DEFAULT_TARGET_POOL_SIZE)
                obj.has("pool_size") -> obj.optInt("pool_size", DEFAULT_TARGET_POOL_SIZE)
                else -> DEFAULT_TARGET_POOL_SIZE
            }.let { if (it > 0) it else DEFAULT_TARGET_POOL_SIZE }

            // Key order sets priority: high_pool_unit_id wins over the aliases after it.
            val highPoolUnitId = optCleanString(
                "high_pool_unit_id",
                "high_unit_id",
                "high_ad_unit_id",
                "tier_high_unit_id"
            )

            val midPoolUnitId = optCleanString(
                "mid_pool_unit_id",
                "mid_unit_id",
                "mid_ad_unit_id",
                "tier_mid_unit_id"
            )

            // The generic ad_unit_id and unit_id keys are consulted only after every default and
            // normal pool key is missing or empty.
            val defaultPoolUnitId = optCleanString(
                "default_pool_unit_id",
                "default_unit_id",
                "default_ad_unit_id",
                "normal_pool_unit_id",
                "normal_unit_id",
                "ad_unit_id",
                "unit_id"
            )

            // A timeout of 0 or below resets to 8 seconds, so timeoutMs is always positive.
            val adTimeoutSec = when {
                obj.has("ad_timeout_sec") -> obj.optLong("ad_timeout_sec", DEFAULT_AD_TIMEOUT_SEC)
                obj.has("timeout_sec") -> obj.optLong("timeout_sec", DEFAULT_AD_TIMEOUT_SEC)
                obj.has("ad_timeout_seconds") -> obj.optLong("ad_timeout_seconds", DEFAULT_AD_TIMEOUT_SEC)
                else -> DEFAULT_AD_TIMEOUT_SEC
            }.let { if (it > 0) it else DEFAULT_AD_TIMEOUT_SEC }

            // Four keys are tried in order, and a non-positive result resets to 55 minutes.
            val adExpiryMin = when {
                obj.has("ad_expiry_min") -> obj.optLong("ad_expiry_min", DEFAULT_AD_EXPIRY_MIN)
                obj.has("max_ad_age_min") -> obj.optLong("max_ad_age_min", DEFAULT_AD_EXPIRY_MIN)
                obj.has("expiry_min") -> obj.optLong("expiry_min", DEFAULT_AD_EXPIRY_MIN)
                obj.has("ad_expiry_minutes") -> obj.optLong("ad_expiry_minutes", DEFAULT_AD_EXPIRY_MIN)
                else -> DEFAULT_AD_EXPIRY_MIN
            }.let { if (it > 0) it else DEFAULT_AD_EXPIRY_MIN }

            return InterstitialAdConfig(
                enabled = enabled,
                flow = flow,
                targetPoolSize = targetPoolSize,
                highPoolUnitId = highPoolUnitId,
                midPoolUnitId = midPoolUnitId,
                defaultPoolUnitId = defaultPoolUnitId,
                adTimeoutSec = adTimeoutSec,
                adExpiryMin = adExpiryMin
            )
        }
    }
}
