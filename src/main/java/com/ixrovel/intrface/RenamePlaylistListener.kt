/*
 * Reports a confirmed rename with an ID array and item ID, or cancellation.
 */
package com.ixrovel.intrface

interface RenamePlaylistListener {
    fun onSongIdsLoaded(id: LongArray, itemId: Int)

    fun onRenameCancelled()
}
