package ralsalix.loremar.lmvideodownloader.newhomepage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun prepareAndOpenRecentVideos(fragment: NewHomePageFragment) {
    try {
        // A failed preparation is ignored, and the screen still opens with whatever downloadPath
        // then holds.
        fragment.prepareDownloadPath()
    } catch (_: Exception) {
    }
    // The screen is opened from the main thread once the preparation has finished.
    withContext(Dispatchers.Main) {
        openRecentVideos(fragment)
    }
}
