/*
 * Marks the activity as no longer resumed and cancels any scheduled retry.
 */
package com.zenlalin.adsengine.banner_ads

internal class ActivityPausedTask() : Runnable {
    override fun run() {
        RectangleBannerManager.isActivityResumed = false
        RectangleBannerManager.cancelRetry()
    }
}
