/*
 * Bound to a lifecycle owner for a pool-provided ad: when the owner reaches ON_DESTROY, logs under
 * the supplied tag with the placement id and passes the ad to NativeAdManager.release.
 */
package com.zenlalin.adsengine.native_ads

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/** Lifecycle observer for pool-provided ads to automatically release loaded assets on destroy. */
internal class PoolAdLifecycleObserver(
    private val tag: String,
    private val placementId: String,
    private val nativeAd: NativeAd
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(tag, "[$placementId] Activity onDestroy: Auto-releasing pool ad instance.")
        NativeAdManager.release(nativeAd)
    }
}
