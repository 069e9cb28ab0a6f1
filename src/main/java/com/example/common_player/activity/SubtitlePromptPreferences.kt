/*
 * Stores promptCount + 1 under key, so callers must pass the current count.
 */
package com.example.common_player.activity

import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils

internal fun incrementSubtitlePrompt(key: String, promptCount: Int, activity: CommonPlayerMainActivity) {
    AppPreferencesUtils.putInt(key, promptCount + 1, activity)
}
