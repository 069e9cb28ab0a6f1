/*
 * Bundles drag, swipe, click, remove and move callbacks for rows, adding long-click.
 */
package com.ixrovel.intrface

import com.ixrovel.helper.OnStartDragListener

interface RecyclerItemListener : OnStartDragListener,RecyclerItemClickListener,RecyclerItemRemoveListener,RecyclerItemDragListener {

    fun onItemLongClick(position: Int)
}
