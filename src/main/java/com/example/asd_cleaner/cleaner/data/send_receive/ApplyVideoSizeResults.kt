/*
 * Replaces the fragment's video list with size-filter results, gives them to the adapter with the
 * current content type, then refreshes the count label and empty state.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.ixrovel.themelibrary.R

internal fun applyVideoSizeResults(
    filter: Int,
    items: ArrayList<MediaItem.Video>,
    fragment: SendReceiveFragment
) {
    Log.d("wpdata", "applyVideoSizeFilter: $filter -> ${items.size}")
    // The same list object is assigned, so later changes to items show here too.
    fragment.videoList = items
    fragment.itemAdapter?.setVideoItems(fragment.videoList)
    fragment.itemAdapter?.setContentType(fragment.mediaType)
    fragment.itemAdapter?.notifyDataSetChanged()
    fragment.binding?.countTxt?.text =
        "${fragment.videoList?.size ?: 0} ${fragment.activity?.getString(R.string.videoss)}"
    fragment.updateEmptyState()
}
