/*
 * Supplies view-model creation extras. An explicit producer wins when it is present and returns
 * non-null; otherwise the lazily resolved owner's default extras are used, or CreationExtras.Empty
 * when the owner offers no defaults.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: lazyOwner.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory)
                    owner.defaultViewModelCreationExtras
                else
                    CreationExtras.Empty
            }
    }
}
