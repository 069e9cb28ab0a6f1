/*
 * Returns the stored seen-up-to value that getRecentLastSeen gives.
 */
package com.ixrovel.music.statussaver

internal fun StatusSaverScreenNew.readSeenUpTo(): Long = getRecentLastSeen()
