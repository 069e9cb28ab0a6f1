package com.ixrovel.music.selected

import com.ixrovel.music.videoplayer.R

/**
 * The lists the select-videos screen can show. The first four are the chips of the filter strip;
 * Folder_Videos is entered by picking a folder under Folders and has no chip of its own.
 */
enum class SelectVideoFilters {
    All_Videos,
    Folders,
    Favorite_Videos,
    Short_Videos,
    Folder_Videos;

    /** The chip label. */
    val titleRes: Int
        get() = when (this) {
            All_Videos -> R.string.svf_all_videos
            Folders -> R.string.svf_folders
            Favorite_Videos -> R.string.svf_favorites
            Short_Videos -> R.string.svf_short_videos
            Folder_Videos -> R.string.svf_folder_videos
        }

    companion object {
        /** The filters shown as chips, in strip order. */
        @JvmStatic
        fun getFilterList(): List<SelectVideoFilters> =
            listOf(All_Videos, Folders, Favorite_Videos, Short_Videos)
    }
}
