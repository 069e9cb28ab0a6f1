/*
 * Wraps an owner-producing function; each invocation calls the producer again and keeps no cached
 * result.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
