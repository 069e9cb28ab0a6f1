/*
 * Builds a preview background by preparing the source bitmap with ChangeAppTheme's
 * backgroundConfig, then applying backgroundEffect with 1f. If preparation returns null, that null
 * is returned and the effect is skipped.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.graphics.Bitmap
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.applyBackgroundEffect
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.prepareBackground

internal fun ChangeAppTheme.buildTestImageBackground(source: Bitmap): Bitmap? {
    val cropped = source.prepareBackground(
        config = backgroundConfig
    ) ?: return null

    return cropped.applyBackgroundEffect(
        1f,
        backgroundEffect
    )
}
