/*
 * Applies the current media type to the adapter again, redraws every row and scrolls the list back
 * to the top.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal fun refreshSendReceiveList(fragment: SendReceiveFragment) {
    val adapter = fragment.itemAdapter
    adapter?.setContentType(fragment.mediaType)
    fragment.itemAdapter?.notifyDataSetChanged()
    fragment.binding?.cleanNowRv?.scrollToPosition(0)
}
