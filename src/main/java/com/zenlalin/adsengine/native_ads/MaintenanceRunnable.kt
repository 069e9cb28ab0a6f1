/*
 * Periodic housekeeping pass: prunes expired ads, then reschedules backoff or tops up the pool,
 * and reposts itself after maintenanceIntervalMs.
 */
package com.zenlalin.adsengine.native_ads

internal class MaintenanceRunnable : Runnable {
    override fun run() {
        // Returning here also skips the repost at the end, so the repeating chain ends.
        if (!NativeAdManager.initialized) return
        NativeAdManager.pruneExpired()

        if (NativeAdManager.backoffMode != NativeAdManager.BackoffMode.NONE) {
            NativeAdManager.rescheduleBackoff()
        } else {
            NativeAdManager.ensureHealthyPool()
        }

        // Schedule the next maintenance pass
        NativeAdManager.main.postDelayed(this, NativeAdManager.config.maintenanceIntervalMs)
    }
}
