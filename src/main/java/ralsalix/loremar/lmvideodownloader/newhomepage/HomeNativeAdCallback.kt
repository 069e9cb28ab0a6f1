/*
 * Receives the outcome of loading the home page's top-slot native ad. On failure, a cross-promo is
 * placed in the native ad container at position 0 with the reason "load_failed", unless one is
 * already visible, and the visited-pages adapter switches to its cross-promo fallback. On success,
 * the ad is passed to handleLoadedNativeAd. Coroutines run in the fragment's lifecycleScope, so
 * they are cancelled once the fragment's lifecycle is destroyed.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Callback of the home top-slot native ad; adapter updates run on the main dispatcher.
internal class HomeNativeAdCallback(private val fragment: NewHomePageFragment) : NativeAdLoaderCallback {
    override fun onAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: VD home top slot")
        // The visibility check keeps a second cross-promo out of the slot on repeated failures.
        // This call runs on the callback's own thread, not through the main dispatcher.
        if (!fragment.isCrossPromoVisibleOf()) {
            fragment.showCrossPromoInSlot(
                fragment.nativeAdContainer,
                0,
                "load_failed"
            )
        }
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.visitedPagesAdapter?.activateCrossPromoOnFailure()
        }
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            handleLoadedNativeAd(
                fragment,
                nativeAd
            )
        }
    }
}
