/*
 * Sets the preview background from a drawable resource; a null id leaves the background unchanged.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

internal fun ChangeAppTheme.applyItemBackground(resId: Int?) {
    resId?.let {
        binding.themePreview.setBackgroundResource(it)
    }
}
