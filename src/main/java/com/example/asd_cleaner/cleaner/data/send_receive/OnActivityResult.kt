/*
 * Resets the screen after a delete: turns cleaner mode on, sets deleteAudio and deleteVideo to
 * true, and zeroes the selected size and count. It then reloads the data, refreshes the adapter
 * and shows a success toast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import com.example.asd_cleaner.cleaner.setCleanerMode

fun SendReceiveFragment.onActivityResult() {

    setCleanerMode(true)
    deleteAudio = true
    deleteVideo = true
    selectedSize = 0L
    binding?.selectedCountText?.text = "0/"
    refreshSelectionState()
    reloadData()
    clearSelection()
    adapter?.updateSelectedCount(0)
    adapter?.notifyDataSetChanged()
    activity?.let {
        Toast.makeText(
            it, it.getString(com.ixrovel.themelibrary.R.string.wp_delete_successfully),
            Toast.LENGTH_SHORT
        ).show()
    }
}
