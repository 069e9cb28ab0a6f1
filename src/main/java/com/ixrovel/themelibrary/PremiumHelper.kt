package com.ixrovel.themelibrary

import android.content.Context
import com.ixrovel.themelibrary.model.PremiumThresholdModal

/**
 * Reads the MP3 converter limits from the remote premium threshold config
 * ("premium_threshold" → "mp3_converter": threshold = free conversions, opt_option = how a
 * non-premium user unlocks more: 1 an ad directly, 2 the choice dialog).
 */
object PremiumHelper {

    @JvmStatic
    fun getPremiumModal(context: Context?): PremiumThresholdModal? =
        RemotConfigUtils.getPremiumThresholdModal(context)

    /** Free conversions before an unlock is needed; 0 when the config has none. */
    @JvmStatic
    fun getConvertLimit(context: Context?): Long =
        getPremiumModal(context)?.mp3converter?.threshold?.trim()?.toLongOrNull() ?: 0L

    /** 1 = show an ad directly, 2 = the premium/ad choice dialog, other = premium screen. */
    @JvmStatic
    fun getDialogType(context: Context?): Long =
        getPremiumModal(context)?.mp3converter?.opt_option?.trim()?.toLongOrNull() ?: 2L
}
