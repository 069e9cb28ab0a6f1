/*
 * Reports a request to remove the list row at a position.
 */
package com.ixrovel.intrface

interface RecyclerItemRemoveListener {

    fun onItemRemove(position: Int)
}
