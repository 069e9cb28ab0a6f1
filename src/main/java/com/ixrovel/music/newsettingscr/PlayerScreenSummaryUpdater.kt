/*
 * Copies fourteen caller-held values into the matching list and checkbox preferences of the held
 * fragment. The values arrive as Ref holders, and update reads each element only when it runs, so
 * changes the caller makes after construction are still applied. The three integer refs become
 * list selections through valueIndex, and the rest set checkboxes. update does nothing while the
 * fragment's activity is not alive, and any failure ends it quietly.
 */
package com.ixrovel.music.newsettingscr

import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

import kotlin.jvm.internal.Ref

/**
 * Refreshes the checked / value state of every preference in PlayerSettingsFragment
 * from the values passed in by the caller.
 * Used by [SettingFragments.PlayerSettingsFragment.setScreenPreferenceSummary].
 */
class PlayerScreenSummaryUpdater(
    private val fragment: SettingFragments.PlayerSettingsFragment,
    private val skipVideo: Ref.IntRef,
    private val autoPlay: Ref.BooleanRef,
    private val orientation: Ref.IntRef,
    private val pinchToZoom: Ref.BooleanRef,
    private val rememberBrightness: Ref.BooleanRef,
    private val rememberSubtitle: Ref.BooleanRef,
    private val rememberVolume: Ref.BooleanRef,
    private val bgPlay: Ref.BooleanRef,
    private val changePlayback: Ref.IntRef,
    private val longPress: Ref.BooleanRef,
    private val aspectRatio: Ref.BooleanRef,
    private val volumeGesture: Ref.BooleanRef,
    private val brightGesture: Ref.BooleanRef,
    private val miniPlayer: Ref.BooleanRef
) {

    /**
     * valueIndex selects by position in the preference's entry values, so a skipVideo element of 1
     * picks the second entry. An index past the end throws and ends the update.
     */
    fun update() {
        // One try covers every assignment, so the first missing key, wrong preference type or bad
        // index stops the update and later preferences keep their old state. The order of the
        // blocks therefore decides which ones still get set. Only the mini player block uses a
        // safe cast, so a missing mini player preference is skipped without error.
        try {
            // Checked first, so no preference is looked up or written once the activity is gone.
            if (!ThemeUtils.isActivityAlive(fragment.activity)) return

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.skip_video_key)
            ) as ListPreference).setValueIndex(skipVideo.element)

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.auto_play_key)
            ) as CheckBoxPreference).isChecked = autoPlay.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.orientation_key)
            ) as ListPreference).setValueIndex(orientation.element)

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.pinch_to_zoom_key)
            ) as CheckBoxPreference).isChecked = pinchToZoom.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.remember_brightness_key)
            ) as CheckBoxPreference).isChecked = rememberBrightness.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.remember_subtitle_key)
            ) as CheckBoxPreference).isChecked = rememberSubtitle.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.remember_volume_key)
            ) as CheckBoxPreference).isChecked = rememberVolume.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.bg_play_key)
            ) as CheckBoxPreference).isChecked = bgPlay.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.change_playback_key)
            ) as ListPreference).setValueIndex(changePlayback.element)

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.long_press_key)
            ) as CheckBoxPreference).isChecked = longPress.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.aspect_ratio_key)
            ) as CheckBoxPreference).isChecked = aspectRatio.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.volume_gesture_key)
            ) as CheckBoxPreference).isChecked = volumeGesture.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.bright_gesture_key)
            ) as CheckBoxPreference).isChecked = brightGesture.element

            (fragment.findPreference<Preference>(
                fragment.getString(R.string.mini_player_key)
            ) as? CheckBoxPreference)?.isChecked = miniPlayer.element

        } catch (_: Throwable) {
            // Failures while updating the preferences are ignored.
        }
    }
}
