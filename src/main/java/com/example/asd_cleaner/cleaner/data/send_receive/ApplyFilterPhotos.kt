package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem

fun SendReceiveFragment.applyFilter(newList: ArrayList<MediaItem.Video>?) {
    Log.d("wpdata", "applyFilter: " + newList?.size)
    // Use the newList to update your data or other UI
    val list = newList
    // A null or empty newList keeps the current videoList and count text.
    if (!list.isNullOrEmpty()) {
        videoList?.clear() // Clear the existing list
        videoList?.addAll(list) // Add all items from the new list
        val count = videoList?.size ?: 0
        // For 12 items this shows "12" followed by the photos string.
        binding?.countTxt?.text = count.toString() + " " + activity?.getString(R.string.photos)
        itemAdapter?.notifyDataSetChanged()

    }
}
