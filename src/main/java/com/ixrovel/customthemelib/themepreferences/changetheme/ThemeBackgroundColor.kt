/*
 * Sets the same background resource on both views, but a null color leaves both views unchanged.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

fun ChangeAppTheme.applyThemeBackgroundColor(color: Int?) {
    color?.let {
        binding.themePreview.setBackgroundResource(it)
        binding.themeBackground.setBackgroundResource(it)
    }
}
