/*
 * Refreshes the saved-statuses row while the activity is alive. It sets the subtitle from the
 * photo and video counts, builds the horizontal adapter on the first call, feeds it recent
 * statuses and redraws the recent adapter.
 */
package com.ixrovel.music.statussaver

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.model.StatusMediaType

internal suspend fun StatusSaverScreenNew.refreshSavedStatusesUi(
    savedVideos: List<Any?>?,
    savedPhotos: List<Any?>?,
    recentStatuses: ArrayList<StatusMediaType>
) {
    if (ThemeUtils.isActivityAlive(this)) {
        // A null list counts as 0 in the subtitle.
        binding?.savedStatusesSubtitle?.text = getString(
            R.string.wp_photos_videos_sub,
            savedPhotos?.size ?: 0,
            savedVideos?.size ?: 0
        )
        // Layout manager and adapter are set once; later calls reuse them.
        if (savedAdapter == null) {
            binding?.rvSavedStatuses?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            savedAdapter = StatusVideoAndPhotoAdapter(
                this, this, this, 1
            )
            binding?.rvSavedStatuses?.adapter = savedAdapter
        }
        // Show at most the first 12 saved statuses.
        savedAdapter?.updateList(recentStatuses.take(12))
        recentAdapter?.notifyDataSetChanged()
    }
}
