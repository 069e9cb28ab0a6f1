/*
 * Logs the list size, stores the list in videoList even when it is null, then calls
 * updateEmptyState.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import com.example.asd_cleaner.cleaner.data.MediaItem

internal fun SendReceiveFragment.sortedVideoUpdate(newList: ArrayList<MediaItem.Video>?) {
    Log.d("wpdata", "getLargeVideo:gratervideo  ${newList?.size}")
    videoList = newList
    updateEmptyState()
}
