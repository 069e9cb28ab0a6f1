package com.ixrovel.themelibrary

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Whether the mobile ads SDK finished initializing in this process. Set once by the ads
 * initialization; readers may check it or wait for it.
 */
object AdsInitState {

    private val initialized = CompletableDeferred<Unit>()

    @JvmStatic
    fun markInitialized() {
        initialized.complete(Unit)
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized.isCompleted

    /** Waits up to [timeoutMs] for initialization; true when it is done. */
    suspend fun awaitInitialized(timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) { initialized.await(); true } ?: false
}
