/*
 * Reads the IS_TRASH_ENABLE preference, passing true as its default.
 */
package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.AppThemePrefrences

internal fun StatusSaverScreenNew.readTrashEnabled(): Boolean = AppThemePrefrences.readBooleanOrDefault(this, "IS_TRASH_ENABLE", true)
