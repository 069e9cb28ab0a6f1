/*
 * Collects the non-null file paths of the given videos and, on Android 11 or higher, requests
 * write access for them; older versions call trashPendingVideosStatic instead.
 */
package com.ixrovel.music.fragments

import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.ThemeUtils

fun moveVideoListToTrash(videoList: List<VideoFileInfo>, fragment: VideoFolderFragmentSearch) {
    val filePaths = ArrayList<String>()
    for (videoFileInfo in videoList) {
        val filePath = videoFileInfo.file_path ?: continue
        filePaths.add(filePath)
    }
    if (ThemeUtils.isAndroid11OrHigher()) {
        Utils.requestWriteAccessForFiles(
            fragment.activity, filePaths
        )
    } else {
        fragment.trashPendingVideosStatic()
    }
}
