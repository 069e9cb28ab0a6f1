/*
 * Full-screen ad callback that sets the shared CommonUtils.isAdShowing flag back to false once the
 * user dismisses the ad.
 */
package com.ixrovel.music.ytube.homepage

import com.google.android.gms.ads.FullScreenContentCallback
import com.ixrovel.themelibrary.CommonUtils

class TrendingAdDismissCallback : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        CommonUtils.isAdShowing = false
    }
}
