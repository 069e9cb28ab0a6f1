package com.ixrovel.comparator

import com.velvodor.fenster.model.VideoFolderinfo

/**
 * Orders video folders by name, A to Z, ignoring case; a folder without a name sorts first.
 */
class FolderComparator : Comparator<VideoFolderinfo> {
    override fun compare(first: VideoFolderinfo, second: VideoFolderinfo): Int =
        (first.folderName ?: "").compareTo(second.folderName ?: "", ignoreCase = true)
}
