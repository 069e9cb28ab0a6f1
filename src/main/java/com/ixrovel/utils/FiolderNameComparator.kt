/*
 * Sorts video folders by name, case-insensitively, in reverse alphabetical order; any exception
 * makes the pair equal.
 */
package com.ixrovel.utils

import com.velvodor.fenster.model.VideoFolderinfo
import java.util.Comparator

class FiolderNameComparator : Comparator<VideoFolderinfo> {
    override fun compare(o1: VideoFolderinfo, o2: VideoFolderinfo): Int {
        return try {
            // Comparing o2 to o1 puts "Zoo" before "apps".
            return o2.folderName.compareTo(o1.folderName,true)
        } catch (ignore: Exception) {
            0
        }
    }
}
