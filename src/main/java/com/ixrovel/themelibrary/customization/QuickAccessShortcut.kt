package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/**
 * Closed palette of quick-access shortcuts.
 */
@Keep
enum class QuickAccessShortcut {
    GAME, DOWNLOADS, CLEANER, DUPLICATES, PRIVATE_VIDEOS, THEMES, TRASH
}
