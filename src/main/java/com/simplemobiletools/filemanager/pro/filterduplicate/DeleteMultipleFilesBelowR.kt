/*
 * Reports the deleted amount as formatted size text. It uses the selected items' size when the
 * fragment is expanded, and the overall selected size otherwise.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.simplemobiletools.commons.extensions.formatSize

internal fun deleteMultipleFilesBelowR(fragment: FilterDuplicateFragment) {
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
