/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on the first call
 * only.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazyOwner.value.viewModelStore
    }
}
