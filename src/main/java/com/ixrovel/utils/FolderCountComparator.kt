/*
 * Sorts video folders by file count, largest first; any exception makes the pair equal.
 */
package com.ixrovel.utils

import com.velvodor.fenster.model.VideoFolderinfo
import java.util.Comparator

class FolderCountComparator : Comparator<VideoFolderinfo> {
    override fun compare(o1: VideoFolderinfo, o2: VideoFolderinfo): Int {
        return try {
            // Comparing o2 to o1 puts a folder with 12 files before one with 3.
            return o2.fileCount.compareTo(o1.fileCount)
        } catch (ignore: Exception) {
            0
        }
    }
}
