/*
 * Wraps a delete result as a (Boolean) -> Unit that passes the success flag through onDeleteResult
 * to the fragment's refreshItemList.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal class RefreshItemListCallbackAlt(private val fragment: SendReceiveFragment) : ((Boolean) -> Unit) {

    override fun invoke(success: Boolean) {
        onDeleteResult(success)
    }

    fun onDeleteResult(success: Boolean) {
        fragment.refreshItemList(success)
    }
}
