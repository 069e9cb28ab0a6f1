package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem

fun SendReceiveFragment.applySortItems(newList: List<MediaItem.Image>?) {
    // A null or empty newList leaves dataList and the adapter untouched.
    if (!newList.isNullOrEmpty()) {
        dataList?.clear() // Clear the old list
        dataList?.addAll(newList) // Add all items from the new list
        itemAdapter?.notifyDataSetChanged()
    }
}
