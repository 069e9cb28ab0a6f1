package com.ixrovel.themelibrary.bannerPluginLib

import android.util.Log

/** Shared definitions of the banner plugin: the banner kinds and its debug log. */
object BannerPlugin {
    /** Fixed 320x50, full-width adaptive, or adaptive with a collapsible extra at top/bottom. */
    enum class BannerType { Standard, Adaptive, CollapsibleTop, CollapsibleBottom }

    private const val TAG = "BannerPlugin"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
