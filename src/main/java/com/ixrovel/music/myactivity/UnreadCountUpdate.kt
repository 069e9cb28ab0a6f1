/*
 * Forwards the unread count only while the fragment is attached; otherwise it is dropped.
 */
package com.ixrovel.music.myactivity

internal suspend fun MyActivity2k25Fragment.updateUnreadCountIfAdded(unread: Int) {
    if (isAdded) {
        updateUnreadCount(unread)
    }
}
