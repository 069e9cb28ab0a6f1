package ralsalix.loremar.lmvideodownloader

import android.text.TextUtils

class ScriptModel(
    var str: String,
    var pixel: String,
    private var size: String,
    private var isSelected: Boolean
) {

    /**
     * True when pixel ends with "audio", ignoring case; empty pixel gives false.
     */
    val isAudio: Boolean
        get() = if (TextUtils.isEmpty(pixel)) {
            false
        } else pixel.endsWith("audio", true)

    /**
     * "720" gives true; "720p" or empty gives false.
     */
    val isNumericQuality: Boolean
        get() = if (TextUtils.isEmpty(pixel)) {
            false
        } else TextUtils.isDigitsOnly(pixel)
}
