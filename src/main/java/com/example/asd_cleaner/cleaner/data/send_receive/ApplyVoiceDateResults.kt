/*
 * Shows voice-note date-filter results by loading them into the fragment's audio list and
 * refreshing the adapter, count label and empty state.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.ixrovel.themelibrary.R

internal fun applyVoiceDateResults(items: List<MediaItem.Audio>, fragment: SendReceiveFragment) {
    Log.d("wpdata", "applyVoiceDateFilter: ${items.size}")
    // An existing list is refilled in place rather than replaced, so anything holding that
    // instance sees the new items; a copy is made only when none exists.
    if (fragment.audioList == null) {
        fragment.audioList = ArrayList(items)
    } else {
        fragment.audioList?.clear()
        fragment.audioList?.addAll(items)
    }
    fragment.itemAdapter?.setAudioItems(fragment.audioList)
    fragment.itemAdapter?.setContentType(fragment.mediaType)
    fragment.itemAdapter?.notifyDataSetChanged()
    fragment.binding?.countTxt?.text =
        "${fragment.audioList?.size ?: 0} ${fragment.activity?.getString(R.string.audios)}"
    fragment.updateEmptyState()
}
