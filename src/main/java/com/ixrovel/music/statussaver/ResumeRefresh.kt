/*
 * Shows the mixed list and group, reloads saved statuses, then resets and reloads.
 */
package com.ixrovel.music.statussaver

import android.view.View

internal suspend fun StatusSaverScreenNew.resumeRefresh() {
    binding?.rvVideoPhotoMix?.visibility = View.VISIBLE
    binding?.groupIds?.visibility = View.VISIBLE
    reloadSavedStatuses()
    resetAndReload()
}
