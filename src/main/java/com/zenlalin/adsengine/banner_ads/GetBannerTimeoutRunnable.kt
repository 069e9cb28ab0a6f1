/*
 * Fires when a banner request has waited too long. It removes the request from pending, records
 * the timeout in Crashlytics, answers the caller with null and tells the listener the banner is
 * unavailable with reason wait_timeout. It then ends the same way as CancelPendingRequestRunnable,
 * by repairing the pool or rescheduling backoff and notifying observers.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlalin.adsengine.AdPoolException
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.BackoffMode
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.backoffMode
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.ensureHealthyPool
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.listener
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.notifyPoolChanged
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.pending
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.rescheduleBackoffForCurrentInventory
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.stats

internal class GetBannerTimeoutRunnable(
    private val requestId: Long
) : Runnable {
    override fun run() {
        // Removing first makes timeout and cancel exclusive: whichever runs second finds no entry
        // and returns, so the callback fires at most once from here.
        val pendingRequest = pending.remove(requestId) ?: return
        pendingRequest.timeoutRunnable = null
        val requestInfo = "requestId=$requestId, placementId=${pendingRequest.placementId}"
        val statsStr = stats().toString()
        Log.d("RectangleBannerManager", "getBanner() -> TIMEOUT waiting for banner ($requestInfo). Stats: $statsStr")
        // runCatching keeps a failure inside Crashlytics from stopping the callback and pool
        // handling below.
        runCatching {
            FirebaseCrashlytics.getInstance()
                .recordException(AdPoolException("Rectangle Banner Pool Failed cause : wait_timeout "))
        }
        // The caller receives null before the listener and pool are updated.
        pendingRequest.callback(null)
        listener?.onBannerUnavailable(pendingRequest.placementId, "wait_timeout", stats())
        if (backoffMode == BackoffMode.NONE) {
            ensureHealthyPool()
        } else {
            rescheduleBackoffForCurrentInventory()
        }
        notifyPoolChanged()
    }
}
