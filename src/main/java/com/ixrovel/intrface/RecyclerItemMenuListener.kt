/*
 * Reports a song's chosen menu item by IDs, or that the menu closed.
 */
package com.ixrovel.intrface

interface RecyclerItemMenuListener {

    fun onMenuDismissed() {}
    fun onMenuItemClickListener( songId: Long, itemId: Int)

}
