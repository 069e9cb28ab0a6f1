package com.ixrovel.music.listener

/**
 * Host of the network stream history list: a picked entry opens its URL, and removing the last
 * entry empties the list.
 */
interface NetworkStreamListener {
    fun onStreamSelected(url: String)
    fun onHistoryEmpty()
}
