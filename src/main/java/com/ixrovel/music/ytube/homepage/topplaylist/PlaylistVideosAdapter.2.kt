package com.ixrovel.music.ytube.homepage.topplaylist

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils

const val PLAYLIST_AD_ROW_SPACE_DP = 10

fun playlistAdConfig(activity: FragmentActivity?): NativeAdListConfig {
    var adUnit = RemotConfigUtils.getSmallNativeAdId(activity)
    // Falls back to the bundled ad unit when remote config yields an empty id; with a null
    // activity the remote value stays as is.
    if (TextUtils.isEmpty(adUnit) && activity != null) adUnit = activity.getString(R.string.yt_native_ad_unit_id)
    return NativeAdListConfig(
        adPosition = 2,
        adSpaceMargin = PLAYLIST_AD_ROW_SPACE_DP,
        adLayoutType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        dataAvailableInEveryRow = true,
        adUnit = adUnit
    )
}
