/*
 * Shows the mixed list and its group, and calls showProgress only while oneTime is set.
 */
package com.ixrovel.music.statussaver

import android.view.View

internal suspend fun StatusSaverScreenNew.showSavedContent() {
    binding?.rvVideoPhotoMix?.visibility = View.VISIBLE
    binding?.groupIds?.visibility = View.VISIBLE
    if (oneTime) {
        showProgress()
    }
}
