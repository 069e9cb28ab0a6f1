package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/** Sort criterion for folders displayed in the Home tab. */
@Keep
enum class FolderOrderBy { NAME, RECENT, VIDEO_COUNT, SIZE }
