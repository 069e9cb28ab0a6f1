package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/**
 * Video list fields that can be shown for each item.
 */
@Keep
enum class VideoDetail {
    /**
     * Each constant is one field that can be shown per video item.
     */
    DURATION, RESOLUTION, FILE_TYPE, FILE_SIZE, DATE, FOLDER_NAME, FULL_PATH,
    FAVORITE, RECENTLY_PLAYED, WATCH_PROGRESS, FRAME_RATE
}
