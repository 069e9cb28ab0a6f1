/*
 * Callbacks from bookmark list rows and option sheets, given list positions or time points.
 */
package com.velvodor.fenster.bookmark

import android.content.Context

interface BookmarkItemListener {
    fun onItemClick(adapterPosition: Int, context: Context)
    fun onDelete(index: Int)
    fun onRename(index: Int)
    fun onSeek(pointOfTime: Long)
}
