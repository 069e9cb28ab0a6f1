package com.ixrovel.sdcard

import com.ixrovel.folder.FolderDetailsFragment

/**
 * The songs of a folder picked in the music folders tab; see FolderDetailsFragment.
 */
class SdcardDetailScreenFragment : FolderDetailsFragment() {

    fun refreshFiles() = refreshData()

    companion object {
        @JvmStatic
        fun newInstance(path: String?, name: String?): SdcardDetailScreenFragment =
            SdcardDetailScreenFragment().apply { arguments = FolderDetailsFragment.arguments(path, name) }
    }
}
