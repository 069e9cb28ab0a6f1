/*
 * Function object that calls unlockForFreeCallback on the given ChangeAppTheme when invoked.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

internal class RedeemRewardCallback(receiver: ChangeAppTheme) : () -> Unit {
    private val receiver = receiver

    override fun invoke() {
        receiver.unlockForFreeCallback()
    }
}
