/*
 * Parses a JSON settings string into an enabled flag and an optional interstitial unit holding an
 * id and a buffer size, and caches the last parse in the companion object. Callers pass the raw
 * string to parse, then call getHighUnitIfDifferent to get a unit that is separate from a default
 * ad unit id.
 */
package com.ixrovel.themelibrary

import org.json.JSONObject

data class PreloadIntersConfig(
    val enabled: Boolean,
    val high: PreloadIntersUnit?
) {
    /**
     * Returns high unit only when enabled and id is non-empty and different from [defaultAdUnitId].
     */
    fun getHighUnitIfDifferent(defaultAdUnitId: String?): PreloadIntersUnit? {
        val h = high ?: return null
        if (!enabled || h.id.isEmpty()) return null
        // A null default never matches here, because h.id is a non-null string.
        if (h.id == defaultAdUnitId) return null
        return h
    }

    companion object {
        /** Last parse result, reused while the raw JSON has not changed. */
        @Volatile
        private var cachedRaw: String? = null
        @Volatile
        private var cachedConfig: PreloadIntersConfig? = null

        @JvmStatic
        fun parse(raw: String?): PreloadIntersConfig? {
            if (raw.isNullOrBlank()) return null
            synchronized(this) {
                // Identical raw text returns the previous result, including a cached null from a
                // failed parse.
                if (raw == cachedRaw) return cachedConfig
            }

            val result: PreloadIntersConfig? = try {
                val root = JSONObject(raw)
                val enabled = root.optBoolean("enabled", false)
                val highObj = root.optJSONObject("high")
                val high =
                    if (highObj != null) {
                        val id = highObj.optString("id", "").trim()
                        // Buffer defaults to 1 and is clamped to the range 1 to 4; for example, 0
                        // becomes 1 and 9 becomes 4.
                        val buffer = highObj.optInt("buffer", 1).coerceIn(1, 4)
                        PreloadIntersUnit(id, buffer)
                    } else {
                        null
                    }
                PreloadIntersConfig(enabled, high)
            } catch (_: Throwable) {
                null
            }
            synchronized(this) {
                cachedRaw = raw
                cachedConfig = result
            }
            return result
        }
    }
}
