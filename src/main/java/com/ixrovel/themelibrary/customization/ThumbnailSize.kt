package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/** Small / medium / large thumbnail sizing. */
@Keep
enum class ThumbnailSize { SMALL, MEDIUM, LARGE }
