/*
 * Callbacks that receive a selected folder item and a header-folder flag change.
 */
package com.simplemobiletools.commons.interfaces

import com.simplemobiletools.commons.models.FolderItem

interface ItemOperationsListener {
    fun onHeaderFolderChanged(isHeaderFolder: Boolean)
    fun onFolderSelected(folder: FolderItem)
}
