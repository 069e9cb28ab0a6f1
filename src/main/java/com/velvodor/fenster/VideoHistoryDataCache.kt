package com.velvodor.fenster

import com.velvodor.fenster.model.VideoFileInfo

/**
 * Singleton cache for video history data.
 */
object VideoHistoryDataCache {
    /**
     * Null means no history is set, and addToHistory does nothing until setHistory runs.
     */
    private var cachedHistory: MutableList<VideoFileInfo>? = null

    fun getHistory(): MutableList<VideoFileInfo>? {
        return cachedHistory
    }

    /**
     * Stores the caller's list reference, so changes made on either side are shared.
     */
    fun setHistory(history: MutableList<VideoFileInfo>?) {
        cachedHistory = history
    }

    /**
     * Moves the item to the front of the cached history, replacing any
     * existing item with the same file_path. Does nothing if no history is cached.
     */
    fun addToHistory(videoFileInfo: VideoFileInfo?) {
        // Any failure is swallowed. The old entry may already be removed when the insert fails.
        try {
            cachedHistory?.let { history ->
                // Remove existing item with same file_path if exists
                for (i in history.indices) {
                    // Only the first entry with the same file_path is removed. A null argument
                    // removes nothing.
                    if (videoFileInfo?.let { history[i]?.file_path== it.file_path } == true) {
                        history.removeAt(i)
                        break
                    }
                }
                // Add new item
                videoFileInfo?.let {

                    // A missing or negative duration is reset to 0 on the passed object itself.
                    if (it.lastPlayedDuration==null){
                        it.lastPlayedDuration=0;
                    }
                    else if (it.lastPlayedDuration <0 )
                    {
                        it.lastPlayedDuration=0;
                    }

                    // Marks when the item was last played, at insertion time.
                    it.playingTime=System.currentTimeMillis()

                    history.add(0,it)
                }
            }
        } catch (ignored: Throwable) {
        }
    }
}
