/*
 * Wraps the fragment as a Boolean callback that passes its flag on to refreshItemList.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

class DeleteAfterYesRefresh (private val receiver: SendReceiveFragment) : (Boolean)->Unit{
    override fun invoke(refresh: Boolean) {
        receiver.refreshItemList(refresh)
    }
}
