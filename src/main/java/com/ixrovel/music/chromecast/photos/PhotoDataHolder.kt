/*
 * Holds one process-wide position value in a single-instance enum, read and written through the
 * companion functions.
 */
package com.ixrovel.music.chromecast.photos

enum class PhotoDataHolder {
    INSTANCE;

    var position = 0

    companion object {
        fun getPosition() = INSTANCE.position

        fun setPosition(position: Int) {
            INSTANCE.position = position
        }
    }
}
