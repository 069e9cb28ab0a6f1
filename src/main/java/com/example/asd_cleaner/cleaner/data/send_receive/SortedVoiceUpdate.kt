/*
 * Takes no list and only calls updateEmptyState on the fragment.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal fun SendReceiveFragment.sortedVoiceUpdate() {
    updateEmptyState()
}
