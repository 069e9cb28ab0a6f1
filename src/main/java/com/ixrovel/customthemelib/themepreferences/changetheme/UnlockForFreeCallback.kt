/*
 * Wraps ChangeAppTheme.unlockForFreeCallback as a no-argument function to pass as a callback.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

class UnlockForFreeCallback(private val theme: ChangeAppTheme) : Function0<Unit> {
    override fun invoke() {
        theme.unlockForFreeCallback()
    }
}
