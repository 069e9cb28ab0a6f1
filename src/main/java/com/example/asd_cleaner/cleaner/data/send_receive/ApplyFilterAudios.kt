/*
 * Replaces the fragment's audio list with a non-empty filtered result, then refreshes the count
 * label and adapter.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem
import kotlin.jvm.internal.Ref

fun SendReceiveFragment.applyFilter(newList: Ref.ObjectRef<*>, filteredList: List<MediaItem.Audio>?) {
    val tempList = newList.element as ArrayList<*>?
    Log.d("wpdata", "applyFilter: ${tempList?.size}")

    // A null or empty filter result leaves the current list, label and adapter unchanged.
    if (!filteredList.isNullOrEmpty()) {
        audioList?.clear()
        audioList?.addAll(filteredList)
        val count = audioList?.size ?: 0
        binding?.countTxt?.text = count.toString() + " " + activity?.getString(R.string.audios)
        itemAdapter?.notifyDataSetChanged()
    }
}
