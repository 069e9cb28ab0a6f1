/*
 * Callback with a single onClose notification.
 */
package com.ixrovel.music.fragment

interface CloseMusicListener {
    fun onClose()
}
