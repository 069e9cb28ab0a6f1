/*
 * Collects analytics parameters about app start in one insertion-ordered map and sends them as a
 * single event. Setters write keys into the map through put, which skips null values. A few flags
 * (source, load failure, logged) are also kept in fields so callers can read them back. reset
 * clears the map and the flags and restarts the clock, and sendEvent turns the map into a Bundle
 * and sends it at most once per record.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.os.Bundle

/**
 * Collects what happened between the app's start and its first screen (source, entry ad, timing,
 * skips) and reports it once as the "app_open_event" analytics event. start() begins a new
 * record; sendEvent() or showIfNeeded() reports it.
 */
object AppOpenEvent {
    /**
     * Lets Java code written against a companion object call AppOpenEvent.Companion.
     */
    @JvmField
    val Companion = this

    /**
     * Guarded by its own monitor in put, reset and sendEvent; the other fields are plain and
     * unsynchronized.
     */
    private val params = LinkedHashMap<String, Any>()
    private var navSource = ""
    private var eventLogged = false
    private var loadFailed = false
    private var startTime = 0L
    /**
     * Set only after a send and cleared only by reset or start, so repeated sendEvent calls within
     * one record send nothing more.
     */
    private var sent = false

    @JvmStatic
    fun start() {
        reset()
        startTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun bindData() {
        // Starts a record only if the clock was never set, that is, before any start or reset.
        if (startTime == 0L) start()
    }

    @JvmStatic
    fun reset() {
        synchronized(params) { params.clear() }
        eventLogged = false
        loadFailed = false
        sent = false
        // start sets the clock again right after this, so both calls leave startTime at the
        // current time.
        startTime = System.currentTimeMillis()
    }

    private fun put(key: String, value: Any?) {
        // A null value leaves any earlier value under that key in place. For example,
        // setSource(null) empties navSource but keeps the old "source" parameter.
        if (value != null) synchronized(params) { params[key] = value }
    }

    @JvmStatic fun addPropertyBoolean(name: String) = put(name, true)
    @JvmStatic fun setSource(source: String?) { navSource = source ?: ""; put("source", source) }
    @JvmStatic fun recordSource(source: String?) = setSource(source)
    @JvmStatic fun getNavSource(): String = navSource
    @JvmStatic fun setAdType(adType: String?) = put("ad_type", adType)
    @JvmStatic fun setAdUnitId(adUnitId: String?) = put("ad_unit_id", adUnitId)
    @JvmStatic fun setAdShown(shown: Boolean) = put("ad_shown", shown)
    @JvmStatic fun setAdFailed(failed: Boolean) = put("ad_failed", failed)
    @JvmStatic fun setAdSource(source: String?) = put("ad_source", source)
    @JvmStatic fun setAdFree(adFree: Boolean) = put("ad_free", adFree)
    @JvmStatic fun setAdsDisabled(disabled: Boolean) = put("ads_disabled", disabled)
    @JvmStatic fun setAppOpenDisabled(disabled: Boolean) = put("app_open_disabled", disabled)
    @JvmStatic fun setEntryAdDisabled(disabled: Boolean) = put("entry_ad_disabled", disabled)
    /**
     * Stores the milliseconds elapsed since the given timestamp, so a time taken 1500 ms earlier
     * records 1500. The value is a Long, so it is sent as a number.
     */
    @JvmStatic fun setLoadTime(time: Long) = put("load_time", System.currentTimeMillis() - time)
    @JvmStatic fun setElapsedTime(time: Long) = put("elapsed_time", System.currentTimeMillis() - time)
    @JvmStatic fun setBackPressed(pressed: Boolean) = put("back_pressed", pressed)
    @JvmStatic fun setBackPressedLate(late: Boolean) = put("back_pressed_late", late)
    @JvmStatic fun setBackPressSource(source: String?) = put("back_press_source", source)
    @JvmStatic fun setTimeout(timeout: Boolean) = put("timeout", timeout)
    /**
     * Shares the key "timeout" with setTimeout, so the later call wins; setNoInternet and
     * setOffline share "offline" in the same way.
     */
    @JvmStatic fun setTimedOut(timeout: Boolean) = put("timeout", timeout)
    @JvmStatic fun setLongWait(longWait: Boolean) = put("long_wait", longWait)
    @JvmStatic fun setSkipped(skipped: Boolean) = put("skipped", skipped)
    @JvmStatic fun setPreloadSkipped(skipped: Boolean) = put("preload_skipped", skipped)
    @JvmStatic fun setFirstSession(first: Boolean) = put("first_session", first)
    @JvmStatic fun setNoInternet(offline: Boolean) = put("offline", offline)
    @JvmStatic fun setOffline(offline: Boolean) = put("offline", offline)
    @JvmStatic fun isLoadFailed(): Boolean = loadFailed
    @JvmStatic fun setLoadFailed(failed: Boolean) { loadFailed = failed; put("load_failed", failed) }
    @JvmStatic fun isEventLogged(): Boolean = eventLogged
    /**
     * Only a flag for callers to read; it has no effect on whether sendEvent sends.
     */
    @JvmStatic fun setEventLogged(logged: Boolean) { eventLogged = logged }
    @JvmStatic fun setEventSource(source: String?) = put("event_source", source)

    /**
     * Reports the record collected so far, once.
     */
    @JvmStatic
    fun sendEvent(context: Context?) {
        if (context == null || sent) return
        val bundle = Bundle()
        synchronized(params) {
            // An empty record returns before sent is set, so a later call that has data can still
            // send.
            if (params.isEmpty()) return
            for ((key, value) in params) {
                // Booleans are sent as the strings "true" and "false", Longs as numbers, and every
                // other type as its toString.
                when (value) {
                    is Boolean -> bundle.putString(key, value.toString())
                    is Long -> bundle.putLong(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
        }
        sent = true
        FirebaseAnalyticsUtils.logEventWithBundle(context.applicationContext, "app_open_event", bundle)
    }

    @JvmStatic
    fun showIfNeeded(context: Context?) = sendEvent(context)

    @JvmStatic
    fun track(context: Context?) = sendEvent(context)
}
