/*
 * Calls runDeferredIg and discards any exception it throws.
 */
package com.example.common_player.activity

internal fun CommonPlayerMainActivity.runDeferredIgQuietly() {
    runCatching {    runDeferredIg() }
}
