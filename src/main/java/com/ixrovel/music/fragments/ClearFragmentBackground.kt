/*
 * Removes the fragment's swipe-refresh background only when the flag is set.
 */
package com.ixrovel.music.fragments

fun clearFragmentBackground(clearBackground: Boolean, fragment: VideoFolderFragmentSearch) {
    if (clearBackground) {
        fragment.getFragmentSwipeRefreshLayout()?.background = null
    }
}
