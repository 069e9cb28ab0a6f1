/*
 * Callbacks for long-press, song action and selection changes in playlist lists.
 */
package com.ixrovel.activity

import android.view.View

interface LongPressPlaylistListener {
    fun onItemLongPress(v: View, pos: Int, id: Long)
    fun onSongAction(songID: Long, posi: Int)
    fun onSelectionChanged(isSelectedState: Boolean, count: Int, id: Long)
}
