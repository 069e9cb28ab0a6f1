/*
 * Resets the screen after a successful delete. It sets the deleted flag, sends true results,
 * zeroes the size and the count text, refreshes the list and its empty state, and shows a toast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import com.example.asd_cleaner.cleaner.setDeleted

private fun SendReceiveFragment.onDeleteSuccess() {
    setDeleted(true)

    invokeSendFreezeResult(true)
    invokeSendBackButtonResult(true)
    totalSize = 0L
    binding?.selectedCountText?.text = "0/"
    updateCountText()
    refreshEmptyState()
    invokeSetDeselectedDeleteIcon()
    adapter?.notifyDataSetChanged()
    Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show()
}
