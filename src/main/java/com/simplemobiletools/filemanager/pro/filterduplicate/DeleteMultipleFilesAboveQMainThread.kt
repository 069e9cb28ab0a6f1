/*
 * Sends a batch of paths to the photo, video or audio deletion helper, chosen by the fragment's
 * file type code (198, 199 or 200). Any other code deletes nothing.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.ixrovel.photosgallery.utils.Utils

internal fun showMultipleFilesDeletion(
    pathsToDelete: ArrayList<String>,
    fragment: FilterDuplicateFragment
) {
    when (FilterDuplicateFragment.getFileType(fragment)) {
        198 -> {
            Utils.deleteImageFilesAsync(fragment.activity, pathsToDelete)
        }
        199 -> {
            Utils.deleteVideoFilesAsync(fragment.activity, pathsToDelete)
        }
        200 -> {
            Utils.deleteAudioFilesAsync(fragment.activity, pathsToDelete)
        }
    }
}
