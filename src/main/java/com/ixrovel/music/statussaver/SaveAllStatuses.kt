package com.ixrovel.music.statussaver

import android.util.Log

internal suspend fun StatusSaverScreenNew.saveAllStatuses() {
    // On back press, videos and photos are marked saved before downloading.
    if (isBackPressed) {
        callMarkVideosSaved()
        if (photoFiles != null) {
            val img = photoFiles!!
            callMarkPhotosSaved(img)
        }
        callDownloadAllStatuses()
    } else {
        callDownloadAllStatuses()
    }
    Log.d("save_tag", "saveAllstatus: ")
}
