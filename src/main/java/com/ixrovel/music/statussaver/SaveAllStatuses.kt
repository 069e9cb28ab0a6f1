/*
 * Always ends in downloadAll; when backPressed is set, markVideosSaved runs first, and
 * markPhotosSaved also runs if photoFiles exist.
 */
package com.ixrovel.music.statussaver

import android.util.Log

internal suspend fun StatusSaverScreenNew.saveAllStatuses() {
    if (backPressed) {
        markVideosSaved()
        if (photoFiles != null) {
            val img = photoFiles!!
            markPhotosSaved(img)
        }
        downloadAll()
    } else {
        downloadAll()
    }
    Log.d("save_tag", "saveAllstatus: ")
}
