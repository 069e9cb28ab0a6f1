package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.hideView

/**
 * Leaves selection mode: unchecks select-all, clears the adapter selection, then redraws every
 * row.
 */
fun onRemoveAction(fragment: SendReceiveFragment) {
    fragment.binding?.shareItem?.let { hideView(it) }
    fragment.binding?.selectCount?.let { hideView(it) }
    fragment.binding?.selectAllCheckBox?.isChecked = false
    fragment.setSelectionMode(false)
    updateHeader(fragment)
    fragment.itemAdapter?.clearSelection(true)
    fragment.itemAdapter?.notifyDataSetChanged()
}
