/*
 * Callbacks for playing every song, either in order or shuffled.
 */
package com.ixrovel.music.fragment

interface ShuffleAndPlayListener{
    fun onPlayAll()
    fun onShuffleAll()
}
