/*
 * Sets the given drawable resource as the theme preview's background.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

internal fun ChangeAppTheme.applySwipeBackground(resId: Int) {
    binding.themePreview.setBackgroundResource(resId)
}
