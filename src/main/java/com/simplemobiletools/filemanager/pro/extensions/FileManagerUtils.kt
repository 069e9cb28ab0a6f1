package com.simplemobiletools.filemanager.pro.extensions

import com.velvodor.fenster.model.VideoFileInfo

/**
 * Index of the video whose file path is path, 0 when it is not in the list.
 */
fun getVideoPosition(videos: List<*>, path: String?): Int {
    return videos.indexOfFirst { (it as? VideoFileInfo)?.file_path == path }.coerceAtLeast(0)
}
