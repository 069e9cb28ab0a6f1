/*
 * Picks the view-model factory: the lazily resolved owner's default factory when that owner
 * provides one, otherwise the fragment's own default factory. Reading lazyOwner here forces the
 * owner to resolve.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FactoryProvider(private val fragment: Fragment, private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
