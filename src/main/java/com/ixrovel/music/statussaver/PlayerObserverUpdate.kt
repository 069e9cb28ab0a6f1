/*
 * Stores a newly delivered list of video statuses in the fragment and its view model, then updates
 * the list UI on the main thread. A non-empty list is sorted, then either refreshes the existing
 * adapter or builds and wires a new one, and any active filters are reapplied. A null or empty
 * list shows the empty-state view and hides the list. Both branches refresh the parent fragment's
 * save-all state and counts.
 */
package com.ixrovel.music.statussaver

import android.view.View
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.model.VideoFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatusSaverVideoFragmentNew.updatePlayerObserverList(list: List<VideoFileInfo>?) {
    // A null list is treated as empty, so it takes the empty-state branch.
    val safeList = list?.toList() ?: emptyList()
    if (safeList.isNotEmpty()) {
        val newList = ArrayList(safeList)
        if (ThemeUtils.isActivityAlive(activity)) {
            // Sorting is skipped when the activity is gone, leaving the delivered order.
            sortVideoFilesList(newList)
        }

        filteredList = newList
        pendingCount = RemotConfigUtils.getImageStatusAdFrequency(activity)
        // The video and backup lists each get their own copy, so neither shares an instance with
        // filteredList or allFiles.
        viewModel?.setVideoList(ArrayList(newList))
        viewModel?.setBackupList(ArrayList(newList))
        markSavedFilesFromStorage()
        allFiles = ArrayList(newList)

        // withContext(Dispatchers.Main) moves the adapter and view changes onto the main thread.
        withContext(Dispatchers.Main) {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (adapter != null) {
                    adapter?.updateFiles(viewModel?.getVideoList())
                } else {
                    adapter = VideoStatusAdapterNew(
                        requireActivity(),
                        this@updatePlayerObserverList,
                        this@updatePlayerObserverList,
                        nativeAd,
                        false
                    )
                    // The ad frequency read earlier becomes the new adapter's rotation offset.
                    adapter?.setRotationOffset(pendingCount)
                    adapter?.setSelectionHost(findSelectionHost())
                    adapter?.setPromos(promos)
                    adapter?.setSource(adLoadReason)
                    binding?.statusList?.adapter = adapter
                    adapter?.updateFiles(viewModel?.getVideoList())
                }
                // Re-apply any active filters to the newly delivered items.
                if (minSizeBytes > 0L || modifiedAfterMillis > 0L || notSavedOnly) {
                    applyFilters()
                }
                // Refresh the parent's save-all state and counts.
                (parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
                (parentFragment as? StatusImgVideoFragment)?.updateCounts()
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            refreshCartCount()
            binding?.zrpScrollView?.visibility = View.VISIBLE
            updateSaveAllUi()
            binding?.statusList?.visibility = View.GONE
            (parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
            (parentFragment as? StatusImgVideoFragment)?.updateCounts()
        }
    }
}
