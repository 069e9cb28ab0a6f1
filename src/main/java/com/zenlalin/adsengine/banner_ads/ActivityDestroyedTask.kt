package com.zenlalin.adsengine.banner_ads

import android.app.Activity

/**
 * Releases everything held for the destroyed activity's owner id, then fails its waiting
 * callbacks, so nothing keeps a reference to it.
 */
internal class ActivityDestroyedTask(private val activity: Activity) : Runnable {
    override fun run() {
        // Owner identity of the destroyed Activity.
        val ownerId = RectangleBannerManager.activityId(activity)

        // 1) Ready → remove for this owner and release.
        val readyIt = RectangleBannerManager.ready.iterator()
        while (readyIt.hasNext()) {
            val readyAd = readyIt.next()
            if (readyAd.ownerId != ownerId) continue  // skip other activities

            readyIt.remove()                // remove the cached banner
            // detach the AdView so the next parent doesn't hit "already has a parent"
            RectangleBannerManager.removeFromParent(readyAd.adView)
            readyAd.adView.destroy()
        }

        // 2) Loading → remove for this owner and release.
        val loadingToRemove = RectangleBannerManager.loading.entries
            .asSequence()
            .filter { it.value.ownerId == ownerId }
            .map { it.key }
            .toList()
        for (ad in loadingToRemove) {
            val meta = RectangleBannerManager.loading.remove(ad)
            // A probe removed while still loading clears the flag; otherwise probeInFlight would
            // stay true with no probe left.
            if (meta?.isProbe == true) RectangleBannerManager.probeInFlight = false
            RectangleBannerManager.removeFromParent(ad)
            ad.destroy()
        }

        // 3) Active → remove for this owner and release.
        val activeToRemove = RectangleBannerManager.active.entries
            .asSequence()
            .filter { it.value.ownerId == ownerId }
            .map { it.key }
            .toList()
        for (ad in activeToRemove) {
            RectangleBannerManager.active.remove(ad)
            RectangleBannerManager.removeFromParent(ad)
            ad.destroy()
        }

        // 4) Unblock pending callbacks that belong to this owner (by ownerId, not by Activity instance).
        val pendingToReject = RectangleBannerManager.pending.values
            .asSequence()
            .filter { it.ownerId == ownerId }
            .map { it.id }
            .toList()
        for (id in pendingToReject) {
            // remove() returning null means the entry was already settled, so each callback is
            // invoked at most once.
            RectangleBannerManager.pending.remove(id)?.let { pr ->
                // cancel individual timeout safely
                pr.timeoutRunnable?.let { RectangleBannerManager.mainHandler.removeCallbacks(it) }
                // Null tells the waiting caller that no banner will come.
                pr.callback.invoke(null)
            }
        }

        // 5) Forget the current activity if it is the destroyed one.
        if (RectangleBannerManager.currentActivityRef?.get() === activity) {
            RectangleBannerManager.currentActivityRef = null
        }

        // 6) Notify pool state changed.
        RectangleBannerManager.notifyPoolChanged()
    }
}
