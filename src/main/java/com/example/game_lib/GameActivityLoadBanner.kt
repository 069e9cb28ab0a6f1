/*
 * Handles banner load results. A failure only removes the placeholder, while a success installs
 * the AdView into bannerLayout unless the view is stale or the activity cannot show it.
 */
package com.example.game_lib

import androidx.lifecycle.Lifecycle
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd

fun GameActivity.onAdFailedToLoad() {

    adPlaceholderView?.let {
        binding?.bannerLayout?.removeView(it)
    }
}

fun GameActivity.onAdLoaded(
    adView: AdView,
    ad: BannerAd
) {

    // An ad for a view other than bannerAdView, or one that arrives while the activity is
    // finishing, destroyed or below RESUMED, goes to adView.e(); if it is the current view, the
    // field is cleared and needsReload is set.
    if (adView !== bannerAdView ||
        isFinishing ||
        isDestroyed ||
        !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    ) {

        adView.e()

        if (adView === bannerAdView) {
            bannerAdView = null
            needsReload = true
        }

        return
    }

    // A collapsible banner is marked collapsed and the bottom-banner state is applied with true
    // before the view is added.
    if (ad.isCollapsible) {
        isBannerCollapsed = true
        callApplyBottomBannerState(true)
    }


    binding?.bannerLayout?.let {
        it.removeAllViews()
        it.addView(adView)
    }

    adPlaceholderView?.let {
        binding?.bannerLayout?.removeView(it)
    }
}
