package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/** Card-sizing variants for the Continue Watching row. */
@Keep
enum class ContinueWatchingCardSize { COMPACT, COMFORTABLE }
