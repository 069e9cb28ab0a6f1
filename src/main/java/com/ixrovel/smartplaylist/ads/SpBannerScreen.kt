/*
 * Lets a screen report whether it is currently showing a banner.
 */
package com.ixrovel.smartplaylist.ads

interface SpBannerScreen {
    fun isBannerShown(): Boolean
}
