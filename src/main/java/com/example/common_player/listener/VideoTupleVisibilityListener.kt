package com.example.common_player.listener

/**
 * Told when the sleep timer's video tuple (the timer row of the screen) shows or hides.
 */
interface VideoTupleVisibilityListener {
    fun onVisibilityChange(newVisibility: Int)
}
