/*
 * Applies a filter choice after a 120 ms pause, so a newer choice can cancel this job first. On
 * the main thread it applies and stores the filter. When switching between two non-NONE filters it
 * applies the change in place. In all other cases it saves the playback position and reloads the
 * current playlist item. It then refreshes the icon and the filter adapter's selection. Callers
 * must run it in a cancellable job for the pause to matter.
 */
package com.example.common_player.activity

import android.util.Log
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.hdr.HDRSchedulerPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CommonPlayerMainActivity.onFilterChangedDelayed(value: VideoFilter, prevFilter: VideoFilter) {
    // Wait briefly so a newer change can cancel this job, then apply on the main thread.
    delay(120)
    withContext(Dispatchers.Main) {
        // Cancellation during delay already throws; this catches a cancel that arrives during the
        // switch to the main thread.
        if (!isActive) {
            Log.d("FILTER_TRACE", "[onFilterChanged:CANCELLED] job for value=$value was cancelled before running")
            return@withContext
        }
        applySelectedFilter(value)
        HDRSchedulerPref.setLastUsedFilter(this@onFilterChangedDelayed, value)

        // For example, NONE to a filter, or a filter to NONE, takes the reload branch. Only filter
        // to filter is applied in place.
        if (prevFilter != VideoFilter.NONE && videoFilter != VideoFilter.NONE) {
            applyAdjustment()
        } else if (playlist.isNotEmpty() && currentIndex < playlist.size) {
            // The position is stored before the player is built again with the filter and
            // onPlaylistIndexChanged, so the reload can resume there. It is null without a view
            // model.
            playlist[currentIndex].lastPlayedDuration = getControllerViewModel()?.currentPositionMs

            playerListener?.initializePlayer(true, true)
            onPlaylistIndexChanged(currentIndex, true)
        }

        updateFilterIcon()

        // When the controller is visible, in secondary mode or in landscape, the secondary filter
        // is matched instead of the active one.
        val filterToMatch = if (CommonPlayerMainActivity.getControlsVisible(this@onFilterChangedDelayed) || useSecondaryFilter || isLandscape) {
            secondaryFilter
        } else {
            videoFilter
        }

        // A null bookmark list or no match both give -1, and the selection is left unchanged.
        val idx = bookmarkList
            ?.indexOfFirst { it.filter == filterToMatch }
            ?.takeIf { it != -1 } ?: -1

        if (idx != -1) {
            filterAdapter?.setSelectedFilter(filterToMatch, idx)
        }
    }
}
