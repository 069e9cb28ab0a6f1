/*
 * Stores a freshly loaded native ad on the fragment, hands it to the visited-pages adapter and to
 * MyApplication.l, then shows it. Any Throwable is swallowed, so the steps after the failing one
 * are silently skipped.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication

internal suspend fun handleLoadedNativeAd(fragment: NewHomePageFragment, ad: NativeAd) {
    try {
        Log.d("CpAdsEngine", "onAdLoaded: ")
        fragment.nativeAd = ad
        // Reads back the field set just above, so the adapter must be updated after that
        // assignment.
        fragment.visitedPagesAdapter?.updateNativeAd(fragment.nativeAd)
        MyApplication.l(ad)
        fragment.showNativeAd(ad)
    } catch (_: Throwable) {
    }
}
