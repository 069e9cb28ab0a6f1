/*
 * Function object forwarding each call to the wrapped producer to get a ViewModelStoreOwner.
 */
package com.ixrovel.smartplaylist.ui.detail

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
