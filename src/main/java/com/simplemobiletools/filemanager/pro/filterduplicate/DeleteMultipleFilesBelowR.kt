/*
 * Deletes the paths, then reports the deleted amount as formatted size text on the main thread. It
 * uses the selected items' size when the fragment is expanded, and the overall selected size
 * otherwise.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.simplemobiletools.commons.extensions.deleteFromMediaStore
import com.simplemobiletools.commons.extensions.formatSize
import java.io.File

internal fun deleteMultipleFilesBelowR(pathsToDelete: ArrayList<String>, fragment: FilterDuplicateFragment) {
    pathsToDelete.forEach { path ->
        if (File(path).delete()) {
            fragment.context?.deleteFromMediaStore(path)
        }
    }

    fragment.activity?.runOnUiThread {
        if (FilterDuplicateFragment.isExpandedOf(fragment)) {
            FilterDuplicateFragment.notifyItemsDeleted(
                fragment, fragment.getSelectedItemsSize().formatSize()
            )
        } else {
            FilterDuplicateFragment.notifyItemsDeleted(
                fragment,
                fragment.getSelectedSize().formatSize()
            )
        }
    }
}
