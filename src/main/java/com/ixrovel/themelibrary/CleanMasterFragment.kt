package com.ixrovel.themelibrary

import com.ixrovel.photosgallery.photo.PhotoListFragment

/**
 * The large photos of the "clean master" flow: a [PhotoListFragment] in clean-master mode (always
 * selecting, with its clean bar and delete) that lists the images over the size limit.
 */
class CleanMasterFragment : PhotoListFragment() {

    /** Adds files the user deleted in the host's other list (the large videos) to the running totals. */
    fun onFilesDeleted(count: Int, bytes: Long) {
        deletedCountTotal += count
        deletedSizeTotal += bytes
    }

    companion object {
        /**
         * @param value the size limit in bytes: photos over it are listed
         */
        @JvmStatic
        fun newInstance(count: Int, value: Long, source: String?, listener: Any?): CleanMasterFragment =
            CleanMasterFragment().apply {
                arguments = PhotoListFragment.newInstanceCleanMaster(0, null, true, "", false, false).arguments
                setMinFileSize(value)
            }
    }
}
