/*
 * Reports a click on a list row by its adapter position.
 */
package com.ixrovel.intrface

interface RecyclerItemClickListener {

    fun onItemClick(position: Int)
}
