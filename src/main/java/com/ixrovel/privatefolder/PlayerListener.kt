/*
 * Callback contract for reacting to playlist position changes and player stops, where the list may
 * be null.
 */
package com.ixrovel.privatefolder

interface PlayerListener {
    fun onPlaylistPositionChanged(dataList: ArrayList<*>?, position: Int)
    fun onPlayerStopped()
}
