package com.ixrovel.helper

/**
 * Notifies an item ViewHolder when it is selected or cleared by an item touch helper.
 */
interface ItemTouchHelperViewHolder {

    /**
     * Called when the touch helper picks this holder up.
     */
    fun onItemSelected()

    /**
     * Counterpart to onItemSelected, called when the interaction on the holder ends.
     */
    fun onItemClear()
}
