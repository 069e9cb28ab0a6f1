/*
 * An activity rejected by isUsable changes nothing. A usable one becomes the current activity even
 * while the manager is uninitialized or disabled, but pruning and the pool or backoff step run
 * only when it is initialized and not disabled.
 */
package com.zenlalin.adsengine.native_ads

import android.app.Activity
import java.lang.ref.WeakReference

/** Tracks the resumed activity and refreshes the pool or backoff schedule. */
internal class OnActivityResumedRunnable(
    private val activity: Activity
) : Runnable {
    override fun run() {
        if (NativeAdManager.isUsable(activity)) {
            NativeAdManager.currentActivity = WeakReference(activity)
            if (NativeAdManager.initialized && !NativeAdManager.disabled) {
                NativeAdManager.pruneExpired()
                if (NativeAdManager.backoffMode == NativeAdManager.BackoffMode.NONE) {
                    NativeAdManager.ensureHealthyPool()
                } else {
                    NativeAdManager.rescheduleBackoff()
                }
            }
        }
    }
}
