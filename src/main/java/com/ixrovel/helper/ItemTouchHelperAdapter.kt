/*
 * Callbacks to move or dismiss list rows and check whether dragging is enabled.
 */
package com.ixrovel.helper

interface ItemTouchHelperAdapter {

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
    fun isDragEnabled(): Boolean
}
