/*
 * Resets the send/receive screen after a deletion: re-enables the cleaner, swaps the share bar for
 * the grid, clears selection state and counts, then refreshes the header and adapter before a
 * success toast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import com.example.asd_cleaner.cleaner.hideView
import com.example.asd_cleaner.cleaner.setCleanerActive
import com.example.asd_cleaner.cleaner.showView
import com.ixrovel.themelibrary.R

fun onDeleteComplete(fragment: SendReceiveFragment) {
    setCleanerActive(true)
    fragment.binding?.shareItem?.hideView()
    fragment.binding?.gridImg?.showView()
    fragment.resetSelection()
    fragment.binding?.selectCount?.setText("0/")
    fragment.updateSelectionCount()
    updateHeader(fragment)

    // The adapter's count is zeroed before notifyDataSetChanged so the redraw sees it.
    fragment.itemAdapter?.setSelectedCount(0)
    fragment.itemAdapter?.notifyDataSetChanged()
    Toast.makeText(
        fragment.activity,
        fragment.activity?.getString(R.string.wp_delete_successfully),
        Toast.LENGTH_SHORT
    )
        .show()
}
