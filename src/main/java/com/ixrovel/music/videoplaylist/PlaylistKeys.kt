/*
 * Declares a singleton object with no members in this package.
 */
package com.ixrovel.music.videoplaylist

object PlaylistKeys
