package ralsalix.loremar.lmvideodownloader

import android.text.TextUtils

class ScriptModel(
    var label: String,
    var quality: String,
    private var size: String,
    private var isSelected: Boolean
) {

    /**
     * True when quality ends with "audio", ignoring case; empty quality gives false.
     */
    val isAudio: Boolean
        get() = if (TextUtils.isEmpty(quality)) {
            false
        } else quality.endsWith("audio", true)

    /**
     * "720" gives true; "720p" or empty gives false.
     */
    val isNumericQuality: Boolean
        get() = if (TextUtils.isEmpty(quality)) {
            false
        } else TextUtils.isDigitsOnly(quality)
}
