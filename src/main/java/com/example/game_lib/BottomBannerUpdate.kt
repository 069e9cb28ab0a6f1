/*
 * Stores the new bottom banner and has the adapter, if any, redraw every row to show it.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.banner.AdView

fun updateBottomBanner(activity: GameActivity, view: AdView) {
    activity.bottomBannerAd = view
    activity.adapter?.setBannerAdView(view)
    activity.adapter?.notifyDataSetChanged()
}
