/*
 * Takes a freshly loaded native ad and records whether dynamic ads are enabled. It keeps the ad on
 * both the fragment and the application, then displays it in the binding's container.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils

internal fun onNativeAdLoaded(fragment: FilterDuplicateFragment, nativeAd: NativeAd) {
    // the ad may arrive after the screen has gone away
    if (!ThemeUtils.isActivityAlive(fragment.activity)) return

    FilterDuplicateFragment.setDynamicAdEnabled(
        fragment, RemotConfigUtils.isLegacyAdDisabled(fragment.activity)
    )
    FilterDuplicateFragment.setNativeAdOf(fragment, nativeAd)
    MyApplication.setUnifiedNativeAd(nativeAd)
    // When the fragment has no binding, the container argument is null.
    FilterDuplicateFragment.showNativeAdFor(
        fragment, nativeAd, FilterDuplicateFragment.getBindingOf(fragment)?.scanningAdView
    )
}
