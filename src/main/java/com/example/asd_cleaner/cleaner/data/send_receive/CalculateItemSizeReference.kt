package com.example.asd_cleaner.cleaner.data.send_receive

import android.net.Uri

/**
 * Lets the fragment be passed as a four-argument callback. Arguments go unchanged to
 * calculateItemSize.
 */
class CalculateItemSizeReference(private val receiver: SendReceiveFragment) : (Long, Boolean, Uri, Int) -> Unit {

    override fun invoke(p1: Long, p2: Boolean, p3: Uri, p4: Int) {
        receiver.calculateItemSize(p1, p2, p3, p4)
    }
}
