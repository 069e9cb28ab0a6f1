/*
 * Prepares a source bitmap with ChangeAppTheme's backgroundConfig alone, applying no effect; the
 * result may be null.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.graphics.Bitmap
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.prepareBackground

internal fun ChangeAppTheme.prepareTestImageBackground(source: Bitmap): Bitmap? {
    return source.prepareBackground(
        config = backgroundConfig
    )
}
