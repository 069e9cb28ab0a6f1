/*
 * Exposes the fragment's freezeClick as a Boolean function value, passing the flag through.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

class FreezeClickReference(private val receiver: SendReceiveFragment) : (Boolean) -> Unit {

    override fun invoke(isClick: Boolean) {
        receiver.freezeClick(isClick)
    }
}
