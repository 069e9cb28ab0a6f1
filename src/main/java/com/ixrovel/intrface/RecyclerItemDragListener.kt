/*
 * Reports that a list item moved from one position to another.
 */
package com.ixrovel.intrface

interface RecyclerItemDragListener {

    fun onItemMove(fromPosition: Int, toPosition: Int)
}
