/*
 * Withdraws a waiting banner request by id on the thread behind mainHandler and unschedules its
 * timeout. With no backoff active it calls ensureHealthyPool, otherwise it reschedules backoff for
 * the current inventory, and then it calls notifyPoolChanged. An unknown id, or one already
 * removed by a timeout, returns with no side effect. The request's callback is not invoked here.
 */
package com.zenlalin.adsengine.banner_ads

import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.BackoffMode
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.backoffMode
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.ensureHealthyPool
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.mainHandler
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.notifyPoolChanged
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.pending
import com.zenlalin.adsengine.banner_ads.RectangleBannerManager.rescheduleBackoffForCurrentInventory

internal class CancelPendingRequestRunnable(
    private val id: Long
) : Runnable {
    override fun run() {
        val request = pending.remove(id) ?: return
        request.timeoutRunnable?.let { timeoutRunnable ->
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        request.timeoutRunnable = null
        if (backoffMode == BackoffMode.NONE) ensureHealthyPool() else rescheduleBackoffForCurrentInventory()
        notifyPoolChanged()
    }
}
