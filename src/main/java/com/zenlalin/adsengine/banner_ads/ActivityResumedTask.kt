/*
 * On resume, records the activity as current and, if the manager is initialized and not disabled,
 * either refills the pool or reschedules the backoff.
 */
package com.zenlalin.adsengine.banner_ads

import android.app.Activity

internal class ActivityResumedTask(private val activity: Activity) : Runnable {
    override fun run() {
        RectangleBannerManager.isActivityResumed = true
        RectangleBannerManager.setCurrentActivity(activity)
        if (RectangleBannerManager.initialized && !RectangleBannerManager.disabled) {
            // Any backoff mode other than NONE skips the direct refill.
            if (RectangleBannerManager.backoffMode == RectangleBannerManager.BackoffMode.NONE) {
                RectangleBannerManager.ensureHealthyPool()
            } else {
                RectangleBannerManager.rescheduleBackoffForCurrentInventory()
            }
        }
    }
}
