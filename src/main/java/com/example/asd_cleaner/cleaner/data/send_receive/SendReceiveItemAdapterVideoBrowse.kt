/*
 * Turns the adapter's video items into a play queue of VideoFileInfo entries and opens the video
 * browser at the clicked position. The queue is built on the caller's dispatcher, and only the
 * launch switches to the main thread.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SendReceiveItemAdapter.browseVideoItems(
    clickedPos: Int
) {
    val infoList = ArrayList<VideoFileInfo>()
    // A null list counts as empty, so the browser still opens with an empty queue and the same
    // clickedPos.
    for (mediaItem in getVideoItems().orEmpty()) {
        // Any item that is not a MediaItem.Video throws ClassCastException here, which ends the
        // whole browse.
        val video = mediaItem as MediaItem.Video
        infoList.add(
            VideoFileInfo().apply {
                createdTime = 0
                file_name = video.name
                // The path field holds the content URI string, not a filesystem path.
                file_path = video.uri.toString()
                isDirectory = false
                uri = video.uri
                setFindDuplicate(false)
                setFileInfo(
                    BaseFile.FileInfo(
                        0,
                        0,
                        video.sizeLong,
                        -1,
                        0,
                        R.array.video
                    )
                )
                increment()
            }
        )
    }

    withContext(Dispatchers.Main) {
        videoBrowseLauncher(
            adapter = this@browseVideoItems,
            playQueue = infoList,
            positionInFiltered = clickedPos
        )
    }
}
