/*
 * Declares an enum with a single constant, INSTANCE, and an empty companion object.
 */
package com.ixrovel.themelibrary.mediaplaylist

enum class VideoDataHolder {
    INSTANCE;

    companion object
}
