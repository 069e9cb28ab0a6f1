/*
 * Returns the ViewModelStore of the owner held in a Lazy, resolving that owner on first use if
 * needed.
 */
package com.ixrovel.smartplaylist.ui.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreProducer(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
