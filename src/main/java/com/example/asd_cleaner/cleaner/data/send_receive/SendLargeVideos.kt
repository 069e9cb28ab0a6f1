package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log

import com.example.asd_cleaner.cleaner.data.MediaItem

suspend fun SendReceiveFragment.sendLargeVideos(
    list: ArrayList<MediaItem.Video>?
) {

    // A null list logs as "null" and still reaches sortedVideoUpdate.
    Log.d("wpdata", "getLargeVideo:gratervideo  "+ list?.size.toString())
    sortedVideoUpdate(list)
    refreshList()

}
