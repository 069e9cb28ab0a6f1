package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.hideView

/**
 * Leaves selection mode by hiding the share and count views, unchecking select-all, updating the
 * header, then clearing and redrawing the adapter.
 */
fun onRemoveAction(fragment: SendReceiveFragment) {
    fragment.binding?.shareItem?.hideView()
    fragment.binding?.selectCount?.hideView()
    fragment.binding?.selectAllCheckBox?.isChecked = false
    fragment.updateSelectionMode(false)
    updateHeader(fragment)
    fragment.itemAdapter?.clearSelection()
    fragment.itemAdapter?.notifyDataSetChanged()
}
