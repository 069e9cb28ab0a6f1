/*
 * Pushes three caller-supplied flags into the night mode, hidden files and trash checkboxes of the
 * held fragment. The values are fixed at construction. update returns without touching anything
 * when the fragment's activity is not alive. Otherwise each key must resolve to a
 * CheckBoxPreference, because the casts are unchecked and nothing here catches an exception.
 */
package com.ixrovel.music.newsettingscr

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Refreshes the checked-state of [CheckBoxPreference]s in GeneralSettingsFragment
 * from the values passed in by the caller.
 * Used by [SettingFragments.GeneralSettingsFragment.setScreenPreferenceSummary].
 */
class GeneralScreenSummaryUpdater(
    private val fragment: SettingFragments.GeneralSettingsFragment,
    private val nightMode: Boolean,
    private val showHiddenFiles: Boolean,
    private val trash: Boolean
) {

    fun update() {
        if (!ThemeUtils.isActivityAlive(fragment.activity)) return

        (fragment.findPreference<Preference>(
            fragment.getString(R.string.night_mode_key)
        ) as CheckBoxPreference).isChecked = nightMode

        (fragment.findPreference<Preference>(
            fragment.getString(R.string.show_hidden_files_key)
        ) as CheckBoxPreference).isChecked = showHiddenFiles

        (fragment.findPreference<Preference>(
            fragment.getString(R.string.trash_key)
        ) as CheckBoxPreference).isChecked = trash
    }
}
