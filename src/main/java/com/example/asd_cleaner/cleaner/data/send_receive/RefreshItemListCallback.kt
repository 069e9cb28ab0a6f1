/*
 * Wraps a delete result as a (Boolean) -> Unit that passes the success flag to the fragment's list
 * refresh.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal class RefreshItemListCallback(private val fragment: SendReceiveFragment) : ((Boolean) -> Unit) {

    override fun invoke(success: Boolean) {
        onDeleteResult(success)
    }

    fun onDeleteResult(success: Boolean) {
        fragment.refreshItemList(success)
    }
}
