/*
 * Supplies CreationExtras for building a view model, preferring a caller-given producer.
 */
package com.ixrovel.smartplaylist.ui.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Without a producer, asks the owner for its default extras, falling back to
        // CreationExtras.Empty when the owner offers no default factory.
        return extrasProducer?.invoke() ?: when (val owner = ownerLazy.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
