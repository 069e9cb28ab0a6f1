/*
 * Sorts video folders by creation time, newest first, treating a null on either side as equal.
 */
package com.ixrovel.utils

import com.velvodor.fenster.model.VideoFolderinfo
import java.util.Comparator

class CustomComparatorFolder : Comparator<VideoFolderinfo?> {
    override fun compare(a: VideoFolderinfo?, b: VideoFolderinfo?): Int {
        return if(a != null && b!= null)
        {
            // The arguments are swapped (b before a), so a later createdTime sorts earlier.
            b!!.createdTime.compareTo(a!!.createdTime)
        }
        else
        {
            0
        }
    }
}
