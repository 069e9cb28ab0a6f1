package com.ixrovel.music.statussaver

import es.dmoral.toasty.Toasty

// On the last video: increment the position; at exactly 2 show the already-saved toast
// and reset the position to 0.
internal fun StatusSaverScreenNew.onVideoAlreadySaved(index: Int) {
    // Only the last index advances position; the video list must be non-null here.
    if (index == StatusSaverScreenNew.getVideoFiles(this)!!.size - 1) {
        StatusSaverScreenNew.setPosition(this, StatusSaverScreenNew.getPosition(this) + 1)
        // Position is shared with the photo path; resetting to 0 lets the next two calls toast
        // again.
        if (StatusSaverScreenNew.getPosition(this) == 2) {
            Toasty.success(this, this.getString(com.ixrovel.themelibrary.R.string.wp_already_saved)).show()
            StatusSaverScreenNew.setPosition(this, 0)
        }
    }
}
