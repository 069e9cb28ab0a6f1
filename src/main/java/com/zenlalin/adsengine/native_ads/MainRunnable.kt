/*
 * Wraps a lambda as a Runnable whose run() just invokes it.
 */
package com.zenlalin.adsengine.native_ads

internal class MainRunnable(
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        block()
    }
}
