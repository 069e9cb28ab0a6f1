/*
 * Holds the settings that decide whether list ads are native, banner or off, where the first one
 * goes, how far apart they are by scroll and by time, and how a target slot is picked. fromJson
 * builds it from JSON, with caller overrides winning over JSON values, and falls back to defaults
 * on blank or unparseable input.
 */
package com.zenlalin.adsengine

import androidx.annotation.Keep
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * The payload delivered to the developer to tell them WHAT type of ad to show and WHERE.
 */
@Keep
data class ListAdConfig(
    val flow: String = ListAdFlow.NEW,
    val adType: ListAdType = ListAdType.NATIVE,
    val initialAdPosition: Int = 2,
    val adScrollThreshold: Int = 10,
    val minTimeBetweenAdsMs: Long = 0L,
    val targetPositionStrategy: AdTargetPosition = AdTargetPosition.LAST_VISIBLE
) {
    /**
     * Compared without case, so "new" counts; a flow matching neither constant makes both this and
     * isLegacy false.
     */
    val isNewFlow: Boolean
        get() = flow.equals(ListAdFlow.NEW, ignoreCase = true)

    val isLegacy: Boolean
        get() = flow.equals(ListAdFlow.LEGACY, ignoreCase = true)

    fun calculateTargetPosition(firstVisiblePos: Int, lastVisiblePos: Int): Int {
        return targetPositionStrategy.calculateTargetPosition(firstVisiblePos, lastVisiblePos)
    }

    fun getFirstAdAfter(): Int = initialAdPosition

    companion object {
        const val DEFAULT_AD_SCROLL_THRESHOLD = 10
        const val DEFAULT_INITIAL_AD_POSITION = 2

        /**
         * Parses JSON and resolves the position/threshold overrides and minimum time gap.
         * Falls back to defaults (with overrides applied) when the JSON is blank or invalid.
         */
        @JvmStatic
        @JvmOverloads
        fun fromJson(
            jsonStr: String?,
            overrideInitialAdPosition: Int? = null,
            overrideAdScrollThreshold: Int? = null
        ): ListAdConfig {
            // Overrides win over the fixed fallbacks; these are used only by the blank and
            // failed-parse paths, while the parsed path reapplies the overrides against JSON
            // values.
            val defaultInitial = overrideInitialAdPosition ?: 2
            val defaultThreshold = overrideAdScrollThreshold ?: 10
            
            if (jsonStr.isNullOrBlank()) {
                return ListAdConfig(
                    initialAdPosition = defaultInitial,
                    adScrollThreshold = defaultThreshold
                )
            }

            return try {
                val json = JSONObject(jsonStr)
                val parsedFlow = json.optString("flow", ListAdFlow.NEW)
                
                // list_ad_type takes precedence whenever the key exists; ad_type is read only
                // without it, and a missing key gives NB.
                val parsedTypeStr = if (json.has("list_ad_type")) {
                    json.optString("list_ad_type", ListAdTypeShortCode.NB)
                } else {
                    json.optString("ad_type", ListAdTypeShortCode.NB)
                }
                
                // Trimmed and uppercased before matching, so " rb " gives BANNER; any unrecognised
                // text becomes NATIVE rather than an error.
                val parsedType = when (parsedTypeStr.trim().uppercase(Locale.ROOT)) {
                    "DISABLED", "OFF", ListAdTypeShortCode.NONE -> ListAdType.NONE
                    "BANNER", "BANNER_AD", "RECTANGLE_BANNER", ListAdTypeShortCode.RB -> ListAdType.BANNER
                    "NATIVE", "NATIVE_AD", "NATIVE_BANNER", ListAdTypeShortCode.NB -> ListAdType.NATIVE
                    else -> ListAdType.NATIVE
                }
                
                // Uppercased but not trimmed; a name that valueOf rejects, such as one with
                // spaces, drops to LAST_VISIBLE.
                val parsedStrategyStr = json.optString("target_position_strategy", "LAST_VISIBLE").uppercase(Locale.ROOT)
                val parsedStrategy = try {
                    AdTargetPosition.valueOf(parsedStrategyStr)
                } catch (e: Exception) { 
                    AdTargetPosition.LAST_VISIBLE 
                }
                
                // Overrides beat JSON: with overrideInitialAdPosition 5 and initial_ad_position 3
                // the result is 5; min_time_between_ads_ms has no override and defaults to 0.
                ListAdConfig(
                    flow = parsedFlow,
                    adType = parsedType,
                    initialAdPosition = overrideInitialAdPosition ?: json.optInt("initial_ad_position", 2),
                    adScrollThreshold = overrideAdScrollThreshold ?: json.optInt("ad_scroll_threshold", 10),
                    minTimeBetweenAdsMs = json.optLong("min_time_between_ads_ms", 0L),
                    targetPositionStrategy = parsedStrategy
                )
            } catch (e: Exception) {
                // Reached for any exception while parsing, such as malformed JSON, giving flow
                // NEW, NATIVE, LAST_VISIBLE and no time gap.
                ListAdConfig(
                    initialAdPosition = defaultInitial,
                    adScrollThreshold = defaultThreshold
                )
            }
        }
    }
}
