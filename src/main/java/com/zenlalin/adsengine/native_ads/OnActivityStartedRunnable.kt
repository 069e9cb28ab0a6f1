/*
 * On activity start, a usable activity becomes the weakly held current one. Only when the manager
 * is initialized and not disabled are expired ads pruned, followed by a pool refill, or by
 * rescheduling backoff while a backoff mode is active.
 */
package com.zenlalin.adsengine.native_ads

import android.app.Activity
import java.lang.ref.WeakReference

internal class OnActivityStartedRunnable(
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
