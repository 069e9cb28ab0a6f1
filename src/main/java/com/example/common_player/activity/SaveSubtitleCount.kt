/*
 * Saves count plus one under key in app preferences, so 2 stores 3.
 */
package com.example.common_player.activity

import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils

internal fun CommonPlayerMainActivity.saveSubtitleCount(key: String, count: Int) {
    AppPreferencesUtils.saveInt(key, count + 1, this)
}
