/*
 * Notifies a listener that a list item moved between two positions.
 */
package com.ixrovel.helper

interface ItemTouchInvokeListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
