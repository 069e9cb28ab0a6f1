/*
 * Wraps the fragment's calculateItemSize as a four-argument function value that forwards every
 * argument unchanged.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.net.Uri

class CalculateItemSizeReference(private val receiver: SendReceiveFragment) : (Long, Boolean, Uri, Int) -> Unit {

    override fun invoke(size: Long, add: Boolean, uri: Uri, index: Int) {
        receiver.calculateItemSize(size, add, uri, index)
    }
}
