/*
 * Wraps a map of text values with a creation time and a source label. It is built from Firebase
 * values, stamped with the current wall clock, or parsed back from its own toJson output, so it
 * can round-trip through storage.
 */
package com.ixrovel.themelibrary.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import org.json.JSONObject

class ConfigSnapshot(
    val values: Map<String, String>,
    private val createdAtWallClockMs: Long,
    private val source: String
) {

    fun hasKey(key: String): Boolean = values.containsKey(key)

    fun getValue(key: String): String? = values[key]

    /**
     * Produces {"created_at_ms":…,"source":…,"values":{…}}, and fromJson reads these same names
     * back.
     */
    fun toJson(): String {
        val rawValuesJson = JSONObject()
        for ((key, value) in values) {
            rawValuesJson.put(key, value)
        }
        val rootJson = JSONObject()
        rootJson.put("created_at_ms", createdAtWallClockMs)
        rootJson.put("source", source)
        rootJson.put("values", rawValuesJson)
        return rootJson.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigSnapshot) return false
        // Creation time and source take part in equality, so identical values stamped at different
        // times are not equal.
        return values == other.values && createdAtWallClockMs == other.createdAtWallClockMs && source == other.source
    }

    override fun hashCode(): Int {
        var result = values.hashCode()
        result = 31 * result + createdAtWallClockMs.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigSnapshot(values=$values, createdAtWallClockMs=$createdAtWallClockMs, source=$source)"
    }

    companion object {
        fun empty(): ConfigSnapshot =
            ConfigSnapshot(emptyMap(), 0L, "EMPTY")

        fun fromFirebase(
            firebaseValues: Map<String, FirebaseRemoteConfigValue>,
            source: String
        ): ConfigSnapshot {
            val converted = HashMap<String, String>(firebaseValues.size)
            for ((key, value) in firebaseValues) {
                // Every value becomes text here, and typed parsing happens later, on each read in
                // ConfigRepository.
                converted[key] = value.asString()
            }
            return ConfigSnapshot(converted.toMap(), System.currentTimeMillis(), source)
        }

        fun fromJson(json: String?): ConfigSnapshot {
            // A null, empty or whitespace-only input gives the empty snapshot without attempting a
            // parse.
            if (json.isNullOrBlank()) return empty()

            try {
                val rootJson = JSONObject(json)
                // If the "values" object is missing or not an object, the result is empty, and any
                // timestamp or source in the JSON is discarded.
                val valuesJson = rootJson.optJSONObject("values") ?: return empty()
                val valuesMap = HashMap<String, String>()
                val keys = valuesJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    valuesMap[key] = valuesJson.optString(key, "")
                }
                return ConfigSnapshot(
                    valuesMap.toMap(),
                    rootJson.optLong("created_at_ms", 0L),
                    rootJson.optString("source", "LOCAL_LAST_KNOWN_GOOD")
                )
            } catch (_: Throwable) {
                // Malformed JSON, or any other failure, collapses to the empty snapshot instead of
                // propagating.
                return empty()
            }
        }
    }
}
