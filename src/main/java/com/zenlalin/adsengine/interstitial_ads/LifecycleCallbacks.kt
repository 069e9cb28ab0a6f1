/*
 * Passes each activity resume to InterstitialAdPoolManager.onActivityResumed along with the
 * resumed Activity; every other lifecycle event is an empty override.
 */
package com.zenlalin.adsengine.interstitial_ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Forwards activity resumes to [InterstitialAdPoolManager].
 */
internal class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Runs on every resume of any activity in the application, so the manager sees each activity
     * that comes to the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        InterstitialAdPoolManager.onActivityResumed(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
