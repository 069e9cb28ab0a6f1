/*
 * Suspends for delayMillis without blocking the thread, then calls block once.
 */
package com.ixrovel.themelibrary

import kotlinx.coroutines.delay

internal class DelayAndRun1(private val delayMillis: Long,private val block: () -> Unit) {
    suspend fun run() {
        delay(delayMillis)
        block()
    }
}
