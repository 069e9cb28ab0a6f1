/*
 * Builds the NativeAdListConfig that AllPlaylistRecyclerViewAdapter hands to its base class: ad
 * frequency 10, dynamic small native type, the remote small-ad unit, and two columns in grid mode.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import androidx.fragment.app.FragmentActivity
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils

private const val AD_ROW_HORIZONTAL_SPACE_DP = 6

internal fun allPlaylistAdConfig(activity: FragmentActivity?, isGrid: Boolean = false): NativeAdListConfig =
    NativeAdListConfig(
        adFrequency = 10,
        adType    = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        adUnitId  = RemotConfigUtils.getSmallNativeAdId(activity)
    )
