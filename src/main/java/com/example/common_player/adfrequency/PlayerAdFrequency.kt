/*
 * Decides whether an interstitial ad may be shown at a player break point, using a config parsed
 * from JSON. Setup reads the JSON from ConfigRepository, then from the Firebase Remote Config
 * cache, then starts a Firebase fetch that may replace it later. Callers feed playback time
 * through addPlaybackTime, ask decide at a break point, and call recordAdShown after an ad
 * appears. A process lifecycle observer resets the playback and ad counters when the app returns
 * after being in the background longer than the session timeout. The counters and the background
 * time are only changed inside @Synchronized methods, while config is swapped whole through a
 * volatile field.
 */
package com.example.common_player.adfrequency

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository
import org.json.JSONObject

object PlayerAdFrequency {

    private const val TAG = "PlayerAdFrequency"
    const val REMOTE_KEY = "interstitial_frequency_controller_player_screen"
    const val FLOW_ID = "HYBRID_V2_PLAYER"

    /**
     * JSON names are matched to these constants by fromName.
     */
    enum class AdBreakPoint {
        VIDEO_COMPLETED,
        NEXT_VIDEO,
        PREVIOUS_VIDEO,
        PLAYER_EXIT_TO_APP,
        PLAYLIST_VIDEO_SELECTED;

        companion object {
            /**
             * Trims the name and ignores case, so " next_video " gives NEXT_VIDEO. Null or unknown
             * names return null.
             */
            fun fromName(name: String?): AdBreakPoint? =
                values().firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) }
        }
    }

    /**
     * The defaults are inactive, 300 s of playback due, 6 ads per session and a 1800 s session
     * timeout. parseConfig falls back to these values for missing keys.
     */
    data class Config(
        val active: Boolean = false,
        val adBreakPoints: Set<AdBreakPoint> = emptySet(),
        val playerDueMs: Long = 300_000L,
        val maxInterstitialsPerSession: Int = 6,
        val sessionTimeoutMs: Long = 1_800_000L
    )

    /**
     * The reason is only used in logs and for callers to read.
     */
    data class Decision(val eligible: Boolean, val reason: String)

    /**
     * Volatile, because the Firebase completion callback can replace the config while other
     * threads read it.
     */
    @Volatile private var config: Config = Config()
    private var playbackMs: Long = 0L
    private var sessionAdCount: Int = 0
    private var backgroundedAtMs: Long = 0L
    private var lifecycleObserverRegistered: Boolean = false

    @JvmStatic
    fun applyConfigJson(json: String?) {
        // Invalid JSON or a wrong flow parses to an inactive Config, which replaces the current
        // config.
        config = parseConfig(json)
        Log.d(TAG, "config: $config")
    }

    /** Whether the hybrid ad-break config is active (otherwise the legacy decision applies). */
    @JvmStatic
    fun isEnabled(): Boolean = config.active

    /** Accumulates playback time toward the player due threshold. */
    @JvmStatic
    @Synchronized
    fun addPlaybackTime(ms: Long) {
        if (ms <= 0) return
        playbackMs += ms
    }

    @JvmStatic
    @Synchronized
    fun recordAdShown(point: AdBreakPoint) {
        // Restarts the due counter, so the next ad needs another playerDueMs of playback.
        playbackMs = 0L
        sessionAdCount++
        Log.d(TAG, "SHOWN at $point, adsThisSession=$sessionAdCount")
    }

    @JvmStatic
    @Synchronized
    fun decide(point: AdBreakPoint): Decision {
        // Reads the config once, so every check below sees the same snapshot even if the config is
        // swapped meanwhile.
        val c = config
        // The first failing check supplies the reason. For example, when active with the point
        // enabled, 200 s played and 300 s due, the result is player_due_not_reached. A cap of 0
        // means no session limit.
        val decision = when {
            !c.active -> Decision(false, "legacy")
            point !in c.adBreakPoints -> Decision(false, "point_off")
            playbackMs < c.playerDueMs -> Decision(false, "player_due_not_reached")
            c.maxInterstitialsPerSession > 0 && sessionAdCount >= c.maxInterstitialsPerSession ->
                Decision(false, "session_cap")
            else -> Decision(true, "player_due")
        }
        Log.d(
            TAG,
            "decide $point -> ${decision.eligible} (${decision.reason}) " +
                "playback=${playbackMs / 1000}s/${c.playerDueMs / 1000}s " +
                "session=$sessionAdCount/${c.maxInterstitialsPerSession}"
        )
        return decision
    }

    @JvmStatic
    fun setup() {
        try {
            registerLifecycleObserver()
            val localOrDefault = ConfigRepository.getString(REMOTE_KEY, "")
            var initialJson = localOrDefault
            // A blank local value falls back to the Firebase cached value. Any error reading the
            // cache keeps the blank value.
            if (initialJson.isNullOrBlank()) {
                try {
                    val cache = FirebaseRemoteConfig.getInstance()
                    val cachedValue = cache.getString(REMOTE_KEY)
                    if (!cachedValue.isNullOrBlank()) initialJson = cachedValue
                } catch (_: Throwable) {
                }
            }
            Log.d(TAG, "setup: initial local JSON for $REMOTE_KEY: $initialJson")
            // Nothing is applied when both sources are blank, so the current config stays.
            if (!initialJson.isNullOrBlank()) {
                applyConfigJson(initialJson)
            }
            // Runs asynchronously, so its result may arrive after setup returns.
            fetchFromFirebase()
        } catch (t: Throwable) {
            Log.w(TAG, "setup error: ${t.message}")
        }
    }

    private fun fetchFromFirebase() {
        try {
            val rc = FirebaseRemoteConfig.getInstance()
            rc.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val json = rc.getString(REMOTE_KEY)
                        Log.d(TAG, "Firebase fetchAndActivate success for $REMOTE_KEY: $json")
                        // A blank fetched value is ignored and does not reset the config.
                        if (!json.isBlank()) applyConfigJson(json)
                    } else {
                        Log.w(
                            TAG,
                            "Firebase fetchAndActivate not updated or offline: ${task.exception?.message}"
                        )
                    }
                }
        } catch (t: Throwable) {
            Log.w(TAG, "fetchFromFirebase error: ${t.message}")
        }
    }

    @JvmStatic
    fun registerLifecycleObserver() {
        // Prevents adding a second observer, which would run the session logic twice for each
        // event.
        if (lifecycleObserverRegistered) return
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> onAppStarted()
                        Lifecycle.Event.ON_STOP -> onAppStopped()
                        else -> Unit
                    }
                }
            )
            lifecycleObserverRegistered = true
        } catch (_: Throwable) {
        }
    }

    /** Called when the process returns to the foreground; starts a new session after the timeout. */
    @Synchronized
    private fun onAppStarted() {
        val timeout = config.sessionTimeoutMs
        // A value of 0 means there was no ON_STOP since the last start, and a timeout of 0 turns
        // resets off. For example, stopped at 1,000,000 ms and started at 2,900,000 ms gives an
        // elapsed time of 1,900,000 ms, which is at least 1,800,000 ms, so a new session starts.
        if (backgroundedAtMs > 0 && timeout > 0) {
            val elapsed = SystemClock.elapsedRealtime() - backgroundedAtMs
            if (elapsed >= timeout) {
                playbackMs = 0L
                sessionAdCount = 0
                Log.d(TAG, "new session")
            }
        }
        // Cleared, so a later ON_START without an ON_STOP cannot trigger a reset.
        backgroundedAtMs = 0L
    }

    /** Called when the process goes to the background. */
    @Synchronized
    private fun onAppStopped() {
        backgroundedAtMs = SystemClock.elapsedRealtime()
    }

    private fun refreshConfigFromRemote() {
        // Only runs while inactive, and only adopts a parsed config that is active, so it can turn
        // the feature on but never off. It reads cached values and does no network fetch.
        if (config.active) return
        try {
            val localOrDefault = ConfigRepository.getString(REMOTE_KEY, "")
            var json: String = localOrDefault
            if (json.isNullOrBlank()) {
                val rc = FirebaseRemoteConfig.getInstance()
                val cacheValue = rc.getString(REMOTE_KEY)
                if (!cacheValue.isNullOrBlank()) json = cacheValue
            }
            if (!json.isNullOrBlank()) {
                val parsed = parseConfig(json)
                if (parsed.active) {
                    config = parsed
                    Log.d(TAG, "auto-refreshed config from RC: $config")
                }
            }
        } catch (_: Throwable) {
        }
    }

    @JvmStatic
    fun shouldShowAd(): Boolean {
        refreshConfigFromRemote()
        return config.active
    }

    private fun parseConfig(json: String?): Config {
        if (json.isNullOrBlank()) return Config()
        return try {
            val root = JSONObject(json)
            // The trimmed flow must equal FLOW_ID, ignoring case. Otherwise the default inactive
            // config is returned.
            if (!root.optString("flow").trim().equals(FLOW_ID, ignoreCase = true)) {
                return Config()
            }
            // A missing hybrid object gives an active config with all defaults and no break
            // points, so decide returns point_off.
            val h = root.optJSONObject("hybrid") ?: JSONObject()
            val d = Config()
            val bPoints = mutableSetOf<AdBreakPoint>()
            h.optJSONArray("ad_break_points")?.let { arr ->
                for (i in 0 until arr.length()) {
                    AdBreakPoint.fromName(arr.optString(i))?.let { bPoints.add(it) }
                }
            }
            // Second values become milliseconds, with negatives clamped to 0. For example,
            // player_due_sec 120 gives 120,000 ms. Unknown break point names are dropped.
            Config(
                active = true,
                adBreakPoints = bPoints,
                playerDueMs = h.optLong("player_due_sec", d.playerDueMs / 1000L)
                    .coerceAtLeast(0L) * 1000L,
                maxInterstitialsPerSession = h.optInt(
                    "max_interstitials_per_session",
                    d.maxInterstitialsPerSession
                ).coerceAtLeast(0),
                sessionTimeoutMs = h.optLong(
                    "session_timeout_sec",
                    d.sessionTimeoutMs / 1000L
                ).coerceAtLeast(0L) * 1000L
            )
        } catch (_: Throwable) {
            // Any parse error yields the inactive default.
            Config()
        }
    }
}
