/*
 * A single no-argument callback that implementers receive when a visibility change is signalled.
 */
package com.ixrovel.lyrics

interface LyricsVisibilityListener {
    fun onVisibilityChanged()
}
