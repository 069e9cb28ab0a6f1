package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/** Sort order for the video list. */
@Keep
enum class VideoOrderBy {
    TITLE, DATE, LENGTH, SIZE, RESOLUTION, TYPE
}
