package com.ixrovel.music.statussaver

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

internal suspend fun StatusSaverScreenNew.refreshSavedStatusesUi(
    savedVideos: List<Any>?,
    savedPhotos: List<Any>?,
    recentStatuses: ArrayList<Any>
) {
    // Skips all view updates if the activity is not alive.
    if (ThemeUtils.isActivityAlive(this)) {
        // Null lists show as a count of zero.
        binding?.savedStatusesSubtitle?.text = getString(
            R.string.wp_photos_videos_sub,
            savedVideos?.size ?: 0,
            savedPhotos?.size ?: 0
        )
        // Layout manager and adapter are set up once, then reused.
        if (savedStatusesAdapter == null) {
            binding?.rvSavedStatuses?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            savedStatusesAdapter = StatusVideoAndPhotoAdapter(
                this, this, this, 1
            )
            binding?.rvSavedStatuses?.adapter = savedStatusesAdapter
        }
        // Show at most the first 12 saved statuses.
        savedStatusesAdapter?.setData(recentStatuses.take(12))
        recentStatusesAdapter?.notifyDataSetChanged()
    }
}
