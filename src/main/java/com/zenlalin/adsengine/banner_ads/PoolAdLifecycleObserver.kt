/*
 * Lifecycle observer bound to one pool banner: when its owner reaches onDestroy, it logs the event
 * and passes that AdView to the manager's release.
 */
package com.zenlalin.adsengine.banner_ads

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.libraries.ads.mobile.sdk.banner.AdView

internal class PoolAdLifecycleObserver(
    private val tag: String,
    private val placementId: String,
    private val bannerAdView: AdView
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(tag, "[$placementId] Activity onDestroy: Auto-releasing banner pool ad.")
        RectangleBannerManager.release(bannerAdView)
    }
}
