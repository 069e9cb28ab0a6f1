/*
 * Gives the preview and background views the same background, with the color passed as a resource
 * ID.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

fun ChangeAppTheme.applySwipeBackground(color: Int) {
    binding.themePreview.setBackgroundResource(color)
    binding.themeBackground.setBackgroundResource(color)
}
