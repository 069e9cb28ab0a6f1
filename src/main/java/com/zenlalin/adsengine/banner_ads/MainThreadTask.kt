/*
 * Adapts a no-argument lambda to Runnable, running it whenever run is called.
 */
package com.zenlalin.adsengine.banner_ads

internal class MainThreadTask(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
