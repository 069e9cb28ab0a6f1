/*
 * Records a newly created activity as the current one, held weakly, when isUsable accepts it.
 */
package com.zenlalin.adsengine.native_ads

import android.app.Activity
import java.lang.ref.WeakReference

internal class OnActivityCreatedRunnable(
    private val activity: Activity
) : Runnable {
    override fun run() {
        if (NativeAdManager.isUsable(activity)) {
            // A WeakReference does not keep the activity reachable after it is gone.
            NativeAdManager.currentActivity = WeakReference(activity)
        }
    }
}
