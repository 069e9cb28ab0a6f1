/*
 * Builds the native-ad settings for the playlist detail list: two ads per list, the first at
 * position 10, rotating colours, dynamic small type, with the remote-config flag read on every
 * call.
 */
package com.ixrovel

import android.content.Context
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils

fun Context.getPlaylistDetailAdConfig(): NativeAdListConfig = buildPlaylistDetailAdConfig(this)

private fun buildPlaylistDetailAdConfig(context: Context): NativeAdListConfig {
    val isEnabled = RemotConfigUtils.isPlaylistDetailAdEnabled(context)
    return NativeAdListConfig(
        firstAdOffset = 10,
        adColor = NativeAdColor.ROTATE,
        adType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        showAds = isEnabled,
    )
}
