/*
 * Starts a native ad request for the home adapter, using the big or small remote-config unit, and
 * hands the result to HomeNativeAdCallback with the same size flag.
 */
package com.ixrovel.music.ytube.homepage

import android.text.TextUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils

internal fun YouTubeHomePageRecyclerViewAdapter.loadNativeAds(isShowBigNative: Boolean) {
    var unit: String? = if (isShowBigNative) {
        RemotConfigUtils.getYtNativeAdUnitId(activity)
    } else {
        RemotConfigUtils.getSmallNativeAdId(activity)
    }
    // A null or empty remote value falls back to the bundled unit id.
    if (TextUtils.isEmpty(unit)) unit = activity?.getString(R.string.yt_native_ad_unit_id)
    NativeAdLoadUtils().loadNativeAd(unit!!, HomeNativeAdCallback(this, isShowBigNative))
}
