package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.statussaver.StatusSettingsStore
import es.dmoral.toasty.Toasty

// On the last video: increment the status count; at exactly 2 refresh the adapter,
// show the saved toast and set the new-tag flag.
internal fun StatusSaverScreenNew.onVideoSaved(index: Int) {
    // Only the last index advances the count; the video list must be non-null here.
    if (index == StatusSaverScreenNew.getVideoFiles(this)!!.size - 1) {
        StatusSaverScreenNew.setStatusCount(this, StatusSaverScreenNew.getStatusCount(this) + 1)
        // The count is shared with the photo path, so two last-item calls (e.g. video and photo)
        // reach 2; later values never repeat this.
        if (StatusSaverScreenNew.getStatusCount(this) == 2) {
            StatusSaverScreenNew.getVideoAdapter(this)?.notifyDataSetChanged()
            Toasty.success(this, this.getString(com.ixrovel.themelibrary.R.string.wp_saved_successfully)).show()
            StatusSettingsStore.putLong(this, "status_scr_new_tag", 1L)
        }
    }
}
