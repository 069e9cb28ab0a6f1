/*
 * Wraps ChangeAppTheme.onRedeemFailure as a no-argument function to pass as a callback.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

class RedeemFailureCallback(private val theme: ChangeAppTheme) : Function0<Unit> {
    override fun invoke() {
        theme.onRedeemFailure()
    }
}
