/*
 * Builds the app's settings screens as fragments: general, video player, security, music player,
 * help, about, and downloader. Each preference screen inflates its XML, finds its preferences by
 * string-resource key with non-null assertions, and attaches click or change listeners. Those
 * listeners write the chosen value to AppPrefrences or AppThemePrefrences and log an analytics
 * event. A checkbox change listener runs before the checkbox takes its new state, so isChecked
 * still holds the old state and every toggle stores its negation. List listeners turn the new
 * value into an index, set the summary and index themselves, and return false. The about screen is
 * a view-binding fragment of link buttons, and the downloader screen clears WebView data and
 * browsing history and shows the selected search engine.
 */
package com.ixrovel.music.newsettingscr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.game_lib.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.music.Setting.TabOrderActivity
import com.ixrovel.music.YouTubeVideoActivity
import com.ixrovel.music.constant.Constants
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.music.feedback.NewFeedbackActivity
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.utils.Utils
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.databinding.FragmentAboutUsBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.engine.SearchEngine
import com.ixrovel.themelibrary.engine.SearchEngineDialog

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ralsalix.loremar.lmvideodownloader.DownloaderSettingsActivity
import ralsalix.loremar.lmvideodownloader.ReelsHelpScreen
import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite

/**
 * Keeps no state of its own. The nested fragments share nothing but the preference stores and keys
 * they read and write, so a key renamed in one place must be renamed everywhere it appears.
 */
object SettingFragments {

    /**
     * General screen: theme, an optional language entry, night mode, trash, hidden files and the
     * home history toggle. Of these, only night mode restarts the app.
     */
    class GeneralSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Lets this fragment take part in the host's options menu. The other preference
            // fragments below make the same call.
            setHasOptionsMenu(true)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Inflation must come first, because every lookup below asserts non-null with !!. A
            // key missing from general_setting_preference throws while the screen is being built,
            // not when it is tapped.
            setPreferencesFromResource(com.ixrovel.music.videoplayer.R.xml.general_setting_preference, rootKey)
            // Starts a background read of the stored flags and returns at once, so the listeners
            // below are bound whether or not that read has finished.
            setScreenPreferenceSummary()
            val themeKey: Preference? = findPreference(getString(R.string.theme_key))
            bindThemeClicks(themeKey!!, activity)


            // The language entry is made visible and given its click handler only while the
            // remote-config language flag is on. Otherwise it is left as the XML declares it.
            if (RemotConfigUtils.isLanguageFlagEnabled(activity)) {
                findPreference<Preference>(getString(R.string.select_laguage_key))!!.isVisible =
                    true
                val langKey: Preference? =
                    findPreference(getString(R.string.select_laguage_key))
                // Language clicks go through the same key-based binder as the theme entry; the
                // binder tells them apart by key.
                bindThemeClicks(langKey!!, activity)
            }


            val nightMode: Preference? = findPreference(getString(R.string.night_mode_key))
            // The stored night-mode value is later read back with a default of false by
            // setScreenPreferenceSummary.
            bindNightModeListener(nightMode!!)

            val trash: Preference? = findPreference(getString(R.string.trash_key))
            bindTrashListener(trash!!)


            val showHidden: Preference? = findPreference(getString(R.string.show_hidden_files_key))
            bindHiddenFilesListener(showHidden!!)


            val showHistory: Preference? = findPreference(getString(R.string.show_history_key))
            bindHistoryListener(showHistory!!)


        }

        /**
         * Picks a handler by comparing the preference key with the theme and language keys,
         * ignoring case. A null activity, or a key that matches neither, leaves the preference
         * with no click listener. The activity captured here is the one the lambdas use on later
         * clicks.
         */
        private fun bindThemeClicks(preference: Preference, activity: FragmentActivity?) {
            if (activity == null) return

            when {
                preference.key.equals(
                    activity.getString(R.string.theme_key),
                    true
                ) -> preference.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener { p -> openThemeDialog(activity, p) }


                preference.key.equals(activity.getString(R.string.select_laguage_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> openLanguageDialog(activity, p) }
            }
        }

        /**
         * Logs the tap and shows the theme dialog, but only when activity is non-null; otherwise
         * it does neither. It still returns true, so the click counts as handled either way.
         */
        private fun openThemeDialog(activity: FragmentActivity?, p: Preference): Boolean {
            activity?.let {
                FirebaseAnalyticsUtils.logEventWithParam(
                    it,
                    "BTN_Theme",
                    "Coming_From",
                    "Sidemenu_Me_Settings"
                )
                DialogUtils.showThemeDialog(it)
            }
            return true
        }

        /**
         * Shows the language dialog first and logs afterwards. Both calls receive the activity
         * exactly as passed, null included. Returning true marks the click as handled.
         */
        private fun openLanguageDialog(activity: FragmentActivity?, p: Preference): Boolean {
            DialogUtils.showLanguageDialog(activity)
            FirebaseAnalyticsUtils.logEventWithParam(
                activity,
                "BTN_Language",
                "Coming_From",
                "Sidemenu_Me_Settings"
            )
            return true
        }

        private fun bindNightModeListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onNightModeChanged(p) }
        }

        /**
         * Stores the new night-mode flag persistently and in the in-memory app config, logs the
         * tap, and then schedules a restart through the app's main activity.
         */
        private fun onNightModeChanged(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            // A change listener fires before the checkbox applies its new state, so isChecked is
            // the old value and !checked is the value the user chose. For example, ticking an
            // unticked box gives checked=false, and true is written.
            val checked = pref.isChecked

            AppPrefrences.setBoolean(pref.context, "NIGHT_MODE", !checked)

            // Mirroring the flag into the app config map lets code in this process that reads the
            // map see the new mode without reading storage again.
            AppThemePrefrences.getAppConfig()!!["NIGHT_MODE"] = !checked

            FirebaseAnalyticsUtils.logEventWithParam(
                pref.context,
                "BTN_NightMode",
                "Coming_From",
                "Sidemenu_Me_Settings"
            )

            // The restart is only posted here. The listener returns true straight away, so the
            // checkbox keeps its new state before the activity is torn down.
            restartAppDelayed()
            return true
        }

        /**
         * Posts restartApp to the main looper 200 ms later. The current click callback therefore
         * completes first, including the framework storing the checkbox value.
         */
        private fun restartAppDelayed() {
            Handler(Looper.getMainLooper()).postDelayed({
                restartApp()
            }, 200)
        }

        /**
         * Skips everything if the activity died during the delay. Otherwise it finishes the
         * activity, starts BaseActivity with CLEAR_TOP and CLEAR_TASK, and swaps the default
         * transition for the scale animations.
         */
        private fun restartApp() {
            if (ThemeUtils.isActivityAlive(activity)) {
                activity?.finish()
                val intent = Intent(activity, BaseActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.scale_to_center, R.anim.scaleup)
            }
        }

        private fun bindHistoryListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onHistoryToggled(p) }
        }

        /**
         * Uses the same negation rule: !checked goes to HISTORY_ON_HOME both in storage and in the
         * app config map. The log says Disable when the box was ticked before the tap and Enable
         * when it was not.
         */
        private fun onHistoryToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "HISTORY_ON_HOME",
                !checked
            )

            AppThemePrefrences.getAppConfig()["HISTORY_ON_HOME"] = !checked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Show_Recent",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Show_Recent",
                    "Enable"
                )
            }

            return true
        }

        /**
         * Reads night mode (default false), history-on-home and trash (default true) on an IO
         * thread, then passes them to the main thread. The context check skips the reads if the
         * fragment has already detached when the coroutine runs.
         */
        private fun setScreenPreferenceSummary() {
            //change summary of screen here
            CoroutineScope(Dispatchers.IO).launch {
                if (context != null) {

                    val nightMode = AppPrefrences.getBoolean(context, "NIGHT_MODE", false)
                    val historyVideo = AppThemePrefrences.isHistoryOnHomeEnabled()
                    val deleteFilter = AppPrefrences.getBoolean(context, "IS_TRASH_ENABLE", true)
                    withContext(Dispatchers.Main) {
                        applySummaryText(nightMode, historyVideo, deleteFilter)
                    }
                }
            }
        }

        private fun applySummaryText(nightMode: Boolean, historyVideo: Boolean, deleteFilter: Boolean) {
        }

        /**
         * Hides the entry entirely when ThemeUtils reports the hidden-files option as disabled.
         * The listener is attached either way, but a hidden preference cannot be tapped.
         */
        private fun bindHiddenFilesListener(preference: Preference) {
            preference.isVisible = !ThemeUtils.isHiddenFilesOptionDisabled()
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onHiddenFilesToggled(p) }
        }

        /**
         * Writes the new show_hidden_files flag to storage and to the app config map. It logs
         * Enable or Disable for the state being entered; for example, a box that was ticked logs
         * Disable.
         */
        private fun onHiddenFilesToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "show_hidden_files",
                !checked
            )

            AppThemePrefrences.getAppConfig()["show_hidden_files"] = !checked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Recognise_Hidden_Files",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Recognise_Hidden_Files",
                    "Enable"
                )
            }

            return true
        }

        private fun bindTrashListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onTrashToggled(p) }
        }

        /**
         * Stores only in AppPrefrences, under IS_TRASH_ENABLE; setScreenPreferenceSummary reads
         * that same key with a default of true. This event carries no enable/disable value, unlike
         * the other toggles.
         */
        private fun onTrashToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppPrefrences.setBoolean(pref.context, "IS_TRASH_ENABLE", !checked)

            FirebaseAnalyticsUtils.logEventWithParam(
                pref.context,
                "BTN_Trash",
                "Coming_From",
                "Sidemenu_Me_Settings"
            )

            return true
        }
    }

    /**
     * Video player screen. List preferences set skip time, orientation, resume mode and speed.
     * Checkboxes cover gestures, remembered state, background play and the mini player. Two plain
     * entries open delay dialogs.
     */
    class PlayerSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setHasOptionsMenu(true)
        }

        override fun setDivider(divider: Drawable?) {
            super.setDivider(divider)
        }

        /**
         * Finds the preference list's RecyclerView by the AndroidX preference id and turns off
         * both scrollbars. The safe calls mean a layout without that id is simply left alone.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val recyclerView =
                view.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
            recyclerView?.isVerticalScrollBarEnabled = false
            recyclerView?.isHorizontalScrollBarEnabled = false
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Every lookup that follows asserts non-null, so each key used below must exist in
            // player_setting_preference.
            setPreferencesFromResource(com.ixrovel.music.videoplayer.R.xml.player_setting_preference, rootKey)
            // Starts the background load of all stored player values before the listeners are
            // bound, without waiting for it.
            setScreenPreferenceSummary()
            val skipVideoKey: Preference? = findPreference(getString(R.string.skip_video_key))
            bindSkipVideoListener(skipVideoKey!!)
            val changePlayBackKey: Preference? =
                findPreference(getString(R.string.auto_play_key))
            bindAutoPlayListener(changePlayBackKey!!)

            val rotateScreenKey: Preference? =
                findPreference(getString(R.string.orientation_key))
            bindOrientationListener(rotateScreenKey!!)

            val resumeVideoKey: Preference? =
                findPreference(getString(R.string.resume_video_key))
            bindResumeVideoListener(resumeVideoKey!!)

            val pinchToZoomKey: Preference? =
                findPreference(getString(R.string.pinch_to_zoom_key))
            bindPinchToZoomListener(pinchToZoomKey!!)

            val resumeStatusKey: Preference? =
                findPreference(getString(R.string.resume_status_key))
            bindResumeStatusListener(resumeStatusKey!!)


            val rememberBrightnessKey: Preference? =
                findPreference(getString(R.string.remember_brightness_key))

            bindBrightnessListener(rememberBrightnessKey!!)

            val rememberSubtitleKey: Preference? =
                findPreference(getString(R.string.remember_subtitle_key))
            bindRememberSubtitleListener(rememberSubtitleKey!!)

            val rememberVolumeKey: Preference? =
                findPreference(getString(R.string.remember_volume_key))
            bindRememberVolumeListener(rememberVolumeKey!!)

            val bgPlayKey: Preference? =
                findPreference(getString(R.string.bg_play_key))
            bindBackgroundPlayListener(bgPlayKey!!)



            val changePlaybackSpeedKey: Preference? =
                findPreference(getString(R.string.change_playback_key))


            bindPlaybackSpeedListener(changePlaybackSpeedKey!!)



            val longPressKey: Preference? =
                findPreference(getString(R.string.long_press_key))
            bindLongPressListener(longPressKey!!)


            val aspectRatioKey: Preference? =
                findPreference(getString(R.string.aspect_ratio_key))
            bindAspectRatioListener(aspectRatioKey!!)


            val volumeGestureKey: Preference? =
                findPreference(getString(R.string.volume_gesture_key))
            bindVolumeGestureListener(volumeGestureKey!!)


            val brightnessGestureKey: Preference? =
                findPreference(getString(R.string.bright_gesture_key))
            bindBrightnessGestureListener(brightnessGestureKey!!)



            val miniPlayerKey: Preference? =
                findPreference(getString(R.string.mini_player_key))
            bindMiniPlayerListener(miniPlayerKey!!)

            val batteryShowKey: Preference? =
                findPreference(getString(R.string.battery_time_show_key))
            // The battery-time and hide-delay entries share one binder, which decides by key which
            // dialog a click opens.
            bindBatteryHideDelayClicks(batteryShowKey!!, activity)

            val batteryDelayKey: Preference? =
                findPreference(getString(R.string.hide_delay_key))
            bindBatteryHideDelayClicks(batteryDelayKey!!, activity)
        }

        /**
         * Starts every value at a default, then overwrites each one from the two preference stores
         * on an IO thread. The result is always handed to the main thread, even when the reads
         * fail partway.
         */
        private fun setScreenPreferenceSummary() {
            //change summary of screen here
            CoroutineScope(Dispatchers.IO).launch {
                // These are the values used when a read fails: skip index 1, rotate 0 and speed
                // index 0. Background play and the mini player are off. Every other flag is on.
                var videoSkipTime = 1
                var changeAutoPlay = true
                var rotate = 0
                var pinchToZoom = true
                var rememberBrightness = true
                var rememberSubtitlePosition = true
                var rememberVolume = true
                var volumeGesture = true
                var brightnessGesture = true
                var aspectRatio = true
                var advancesGesture = true
                var bgPlay = false
                var playbackSpeedS = 0
                var miniPlayer = false
                // The reads run one after another. If one throws (say, the rotate lookup), that
                // value and every value read after it keep their defaults, while the values read
                // before it keep what was loaded.
                try {
                    videoSkipTime = AppThemePrefrences.getInt(
                        context,
                        "DOUBLE_TAP_VIDEO_SKIP_TIME",
                        1
                    )
                    changeAutoPlay = AppThemePrefrences.getBoolean(
                        context,
                        "AUTO_PLAY",
                        true
                    )
                    // The rotate value is read with getIntValue, matching the setIntValue call in
                    // onOrientationChanged. The other integers use getInt/setInt.
                    rotate = AppThemePrefrences.getIntValue(context, "rotate")
                    pinchToZoom = AppThemePrefrences.getBoolean(
                        context,
                        "PINCH_TO_ZOOM",
                        true
                    )
                    rememberBrightness = AppThemePrefrences.getBoolean(
                        context,
                        "REMEMBER_BRIGHTNESS",
                        true
                    )
                    rememberSubtitlePosition = AppThemePrefrences.getBoolean(
                        context,
                        "SUBTILE_CUSTOMIZE_ENABLE",
                        true
                    )
                    rememberVolume = AppThemePrefrences.getBoolean(
                        context,
                        "REMEMBER_VIDEO_VOLUME",
                        true
                    )
                    bgPlay =
                        AppThemePrefrences.getBoolean(context, "REMEMBER_VIDEO_BG_PLAY", false)
                    playbackSpeedS =
                        AppThemePrefrences.getInt(
                            context,
                            "PLAYBACK_SPEED",
                            0
                        )
                    // The long-press, aspect-ratio, gesture and mini-player flags come from
                    // AppPrefrences, the same store their toggles below write to. Everything above
                    // comes from AppThemePrefrences.
                    advancesGesture = AppPrefrences.getBoolean(
                        context,
                        "LONG_PRESS_ENABLE",
                        true)
                    aspectRatio = AppPrefrences.getBoolean(context, "ASPECT_RATIO_ENABLE", true)
                    volumeGesture = AppPrefrences.getBoolean(context, "VOLUME_GESTURE", true)
                    brightnessGesture = AppPrefrences.getBoolean(context, "BRIGNTNESS_GESTURE", true)
                    miniPlayer = AppPrefrences.getBoolean(context, "AUTO_MINI_PLAYER", false)
                } catch (ignored: Throwable) {
                }
                // Switches to the main thread before handing the values on, because preference
                // views may only be changed there.
                withContext(Dispatchers.Main) {
                    applyPlayerSummaries(
                        videoSkipTime,
                        changeAutoPlay,
                        rotate,
                        pinchToZoom,
                        rememberBrightness,
                        rememberSubtitlePosition,
                        rememberVolume,
                        bgPlay,
                        playbackSpeedS,
                        advancesGesture,
                        aspectRatio,
                        volumeGesture,
                        brightnessGesture,
                        miniPlayer
                    )
                }
            }
        }

        private fun applyPlayerSummaries(
            videoSkipTime: Int,
            changeAutoPlay: Boolean,
            rotate: Int,
            pinchToZoom: Boolean,
            rememberBrightness: Boolean,
            rememberSubtitlePosition: Boolean,
            rememberVolume: Boolean,
            bgPlay: Boolean,
            playbackSpeedS: Int,
            advancesGesture: Boolean,
            aspectRatio: Boolean,
            volumeGesture: Boolean,
            brightnessGesture: Boolean,
            miniPlayer: Boolean
        ) {
        }

        private fun bindSkipVideoListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, newValue ->
                    onSkipVideoChanged(p, newValue)
                }
        }

        /**
         * Turns the chosen value into its list position and stores the position rather than the
         * value. Index 0 turns double-tap skipping off. Any other index turns it on and records
         * that index; for example, choosing the third entry writes DOUBLE_TAP_VIDEO_SKIP=true and
         * DOUBLE_TAP_VIDEO_SKIP_TIME=2.
         */
        private fun onSkipVideoChanged(p: Preference, newValue: Any?): Boolean {
            val listPreference = p as ListPreference
            // findIndexOfValue returns -1 for a value not in entryValues, so the entries lookup
            // below relies on newValue being one of them.
            val prefIndex = listPreference.findIndexOfValue(newValue.toString())

            val value = listPreference.entries[prefIndex]
            listPreference.summary = value
            // Setting valueIndex saves the matching entry value itself. That is why returning
            // false, which refuses the framework's own write, still leaves the selection and
            // summary updated.
            listPreference.setValueIndex(prefIndex)

            if (prefIndex == 0) {
                AppThemePrefrences.setInt(
                    listPreference.context,
                    "DOUBLE_TAP_VIDEO_SKIP_TIME", prefIndex
                )
                AppThemePrefrences.setBoolean(
                    listPreference.context, "DOUBLE_TAP_VIDEO_SKIP",
                    false
                )
            } else {
                AppThemePrefrences.setBoolean(
                    listPreference.context, "DOUBLE_TAP_VIDEO_SKIP",
                    true
                )
                AppThemePrefrences.setInt(
                    listPreference.context,
                    "DOUBLE_TAP_VIDEO_SKIP_TIME", prefIndex
                )
            }

            // The event records the entry's display text, not the stored index.
            FirebaseAnalyticsUtils.logEventWithParam(
                listPreference.context,
                "Sidemenu_Me_Settings",
                "Skip_Video",
                value.toString()
            )
            return false
        }

        private fun bindAutoPlayListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onAutoPlayToggled(p) }
        }

        /**
         * Writes !checked to AUTO_PLAY, the key the loader reads with a default of true. It logs
         * through the music-utils analytics helper, which records no enable/disable value.
         */
        private fun onAutoPlayToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "AUTO_PLAY",
                !checked
            )
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(pref.context, "SETTINGS", "AUTOPLAY_SETTINGS")
            return true
        }

        private fun bindOrientationListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, value -> onOrientationChanged(p, value) }
        }

        /**
         * Stores the chosen list index under rotate with setIntValue, matching getIntValue in the
         * loader. The event is logged before the write. Returning false leaves saving the
         * selection to valueIndex.
         */
        private fun onOrientationChanged(p: Preference, value: Any?): Boolean {
            val listPreference = p as ListPreference
            val prefIndex = listPreference.findIndexOfValue(value.toString())

            val entry = listPreference.entries[prefIndex]
            listPreference.summary = entry
            listPreference.setValueIndex(prefIndex)

            FirebaseAnalyticsUtils.logEventWithParam(
                listPreference.context,
                "Sidemenu_Me_Settings",
                "Orientation",
                entry.toString()
            )

            AppThemePrefrences.setIntValue(listPreference.context, "rotate", prefIndex)
            return false
        }

        /**
         * The cast happens once, at binding time. A preference under this key that is not a list
         * fails while the screen is built, rather than on the first change.
         */
        private fun bindResumeVideoListener(preference: Preference) {
            val listPreference = preference as ListPreference
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, newValue ->
                    onResumeVideoChanged(listPreference, p, newValue)
                }
        }

        /**
         * Unlike the other lists, stores the selected value converted to Int under RESUME_PLAY,
         * not its index. The entry values for this list must therefore be integer strings, or
         * toInt throws NumberFormatException. The preference and p refer to the same object: one
         * supplies list access, the other the summary and context.
         */
        private fun onResumeVideoChanged(
            preference: ListPreference,
            p: Preference,
            newValue: Any?
        ): Boolean {
            val selected = newValue.toString()
            val prefIndex = preference.findIndexOfValue(selected)

            val entry = preference.entries[prefIndex]
            p.summary = entry
            preference.setValueIndex(prefIndex)

            AppThemePrefrences.setInt(
                p.context,
                "RESUME_PLAY",
                selected.toInt()
            )

            FirebaseAnalyticsUtils.logEventWithParam(
                p.context,
                "Sidemenu_Me_Settings",
                "Resume_Video",
                entry.toString()
            )
            return false
        }

        private fun bindPinchToZoomListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onPinchToZoomToggled(p) }
        }

        /**
         * Stores the new PINCH_TO_ZOOM flag and logs the state being entered. A box that was
         * ticked before the tap logs Disable and stores false.
         */
        private fun onPinchToZoomToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "PINCH_TO_ZOOM",
                !checked
            )

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Pinch_to_zoom",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Pinch_to_zoom",
                    "Enable"
                )
            }

            return true
        }

        private fun bindResumeStatusListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onResumeStatusToggled(p) }
        }

        /**
         * Writes RESUME_STATUS to storage first, then mirrors it into the in-memory app config
         * map, so code reading the map sees the change without reloading.
         */
        private fun onResumeStatusToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "RESUME_STATUS",
                !checked
            )

            AppThemePrefrences.getAppConfig()!!["RESUME_STATUS"] = !checked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Resume_Status",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Resume_Status",
                    "Enable"
                )
            }

            return true
        }

        private fun bindBrightnessListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onBrightnessToggled(p) }
        }

        /**
         * Stores the new REMEMBER_BRIGHTNESS flag, which the loader reads with a default of true,
         * and logs Enable or Disable for the state being entered.
         */
        private fun onBrightnessToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "REMEMBER_BRIGHTNESS",
                !checked
            )

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Brightness",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Brightness",
                    "Enable"
                )
            }

            return true
        }

        private fun bindRememberSubtitleListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onRememberSubtitleToggled(p) }
        }

        /**
         * Logs before storing. The stored key, SUBTILE_CUSTOMIZE_ENABLE, is the value the loader
         * reads back as rememberSubtitlePosition, so the spelling must match there.
         */
        private fun onRememberSubtitleToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "Remember_SUBTITLE",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "Remember_SUBTITLE",
                    "Enable"
                )
            }

            AppThemePrefrences.setBoolean(
                pref.context,
                "SUBTILE_CUSTOMIZE_ENABLE",
                !checked
            )

            return true
        }

        private fun bindRememberVolumeListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onRememberVolumeToggled(p) }
        }

        /**
         * Stores the new REMEMBER_VIDEO_VOLUME flag, read with a default of true, and logs the
         * state being entered.
         */
        private fun onRememberVolumeToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "REMEMBER_VIDEO_VOLUME",
                !checked
            )

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Volume",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Volume",
                    "Enable"
                )
            }

            return true
        }

        private fun bindBackgroundPlayListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onBackgroundPlayToggled(p) }
        }

        /**
         * REMEMBER_VIDEO_BG_PLAY is read back with a default of false, unlike most flags on this
         * screen. The first tap on a never-stored box therefore turns it on.
         */
        private fun onBackgroundPlayToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppThemePrefrences.setBoolean(
                pref.context,
                "REMEMBER_VIDEO_BG_PLAY",
                !checked
            )

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Video_Bg",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "Sidemenu_Me_Settings",
                    "Remember_Video_Bg",
                    "Enable"
                )
            }

            return true
        }

        private fun bindPlaybackSpeedListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, newValue ->
                    onPlaybackSpeedChanged(p, newValue)
                }
        }

        /**
         * Stores the list index, not the entry value, under PLAYBACK_SPEED, and the loader
         * defaults to index 0. Reordering the entries in the XML therefore changes what an
         * already-stored number refers to.
         */
        private fun onPlaybackSpeedChanged(p: Preference, newValue: Any?): Boolean {
            val listPreference = p as ListPreference
            val prefIndex = listPreference.findIndexOfValue(newValue.toString())

            val entry = listPreference.entries[prefIndex]
            listPreference.summary = entry
            listPreference.setValueIndex(prefIndex)

            AppThemePrefrences.setInt(
                listPreference.context,
                "PLAYBACK_SPEED",
                prefIndex
            )

            FirebaseAnalyticsUtils.logEventWithParam(
                listPreference.context,
                "Sidemenu_Me_Settings",
                "PLAYBACK_SPEED",
                entry.toString()
            )

            return false
        }

        private fun bindLongPressListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onLongPressToggled(p) }
        }

        /**
         * Logs first, then writes !checked to LONG_PRESS_ENABLE in AppPrefrences. The loader reads
         * that key as advancesGesture with a default of true.
         */
        private fun onLongPressToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "SUBTITLE",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "SUBTITLE",
                    "Enable"
                )
            }

            AppPrefrences.setBoolean(pref.context, "LONG_PRESS_ENABLE", !checked)

            return true
        }

        private fun bindAspectRatioListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onAspectRatioToggled(p) }
        }

        /**
         * Logs the state being entered, then stores it under ASPECT_RATIO_ENABLE in AppPrefrences,
         * which the loader reads with a default of true.
         */
        private fun onAspectRatioToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "Aspect_Ratio",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "Aspect_Ratio",
                    "Enable"
                )
            }

            AppPrefrences.setBoolean(pref.context, "ASPECT_RATIO_ENABLE", !checked)

            return true
        }

        private fun bindVolumeGestureListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onVolumeGestureToggled(p) }
        }

        /**
         * Logs the state being entered, then writes the VOLUME_GESTURE flag to AppPrefrences, the
         * store the loader reads it from.
         */
        private fun onVolumeGestureToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "VolumeGesture",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "VolumeGesture",
                    "Enable"
                )
            }

            AppPrefrences.setBoolean(pref.context, "VOLUME_GESTURE", !checked)

            return true
        }

        private fun bindBrightnessGestureListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onBrightnessGestureToggled(p) }
        }

        /**
         * The key is spelled BRIGNTNESS_GESTURE both here and in the loader. The two must stay
         * identical for the saved choice to be read back.
         */
        private fun onBrightnessGestureToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "BrightnessGesture",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "BrightnessGesture",
                    "Enable"
                )
            }

            AppPrefrences.setBoolean(pref.context, "BRIGNTNESS_GESTURE", !checked)

            return true
        }

        /**
         * Attaches both a click listener and a change listener. The click listener checks overlay
         * permission with the dialog enabled and returns false, so it does not mark the click as
         * consumed.
         */
        private fun bindMiniPlayerListener(preference: Preference) {
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener { p ->
                ensureOverlayPermission(true, preference)
                false
            }

            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onMiniPlayerToggled(p) }
        }

        /**
         * Logs the state being entered, then checks overlay permission without a dialog.
         * AUTO_MINI_PLAYER is written as !checked only when permission is granted. Without
         * permission, the stored flag keeps its previous value, which the loader treats as false
         * when unset.
         */
        private fun onMiniPlayerToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            if (checked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "MiniPlayer",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    pref.context,
                    "SideMenu_Me_Settings",
                    "MiniPlayer",
                    "Enable"
                )
            }

            val hasPermission = ensureOverlayPermission(false, p)
            if (hasPermission) {
                AppPrefrences.setBoolean(pref.context, "AUTO_MINI_PLAYER", !checked)
            }

            return true
        }

        /**
         * Returns whether the app may draw overlays, using Settings.canDrawOverlays. When it may
         * not, the method can show the permission dialog and sets a checkbox preference to
         * unchecked. The safe cast leaves any other preference type untouched.
         */
        private fun ensureOverlayPermission(showDialog: Boolean, preference: Preference): Boolean {
            if (!Settings.canDrawOverlays(activity)) {
                if (showDialog) {
                    com.ixrovel.themelibrary.DialogUtils.showOverlayPermissionDialog(activity)
                }
                (preference as? CheckBoxPreference)?.isChecked = false
                return false
            }
            return true
        }

        /**
         * Chooses the dialog by comparing the key with the battery-time and hide-delay keys,
         * ignoring case. A null activity, or an unmatched key, binds nothing.
         */
        private fun bindBatteryHideDelayClicks(
            preference: Preference,
            activity: FragmentActivity?
        ) {
            if (activity == null) return

            when {
                preference.key.equals(activity.getString(R.string.battery_time_show_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> onBatteryTimeClick(activity, p) }

                preference.key.equals(activity.getString(R.string.hide_delay_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p ->
                            onBatteryHideDelayClick(activity, p, preference)
                        }
            }
        }

        /**
         * Opens the remaining-time dialog for the captured activity and returns true, so the click
         * counts as handled.
         */
        private fun onBatteryTimeClick(activity: FragmentActivity, p: Preference): Boolean {
            TimeClockRemainTimeDialog.show(activity)
            return true
        }

        /**
         * Opens the controller-delay dialog and logs an event using the captured preference's
         * context. p and preference refer to the same entry.
         */
        private fun onBatteryHideDelayClick(
            activity: FragmentActivity,
            p: Preference,
            preference: Preference
        ): Boolean {
            PlayerControllerDelayDialog.show(activity)
            FirebaseAnalyticsUtils.logEventWithParam(
                preference.context,
                "SideMenu_Me_Settings",
                "Player_Controller_Delay",
                "Player_Controller_Delay"
            )
            return true
        }
    }

    /**
     * Security screen. It fills in the fingerprint checkbox from storage and offers a
     * change-password entry that only proceeds when a PIN exists.
     */
    class SecuritySettingsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setHasOptionsMenu(true)
        }

        override fun setDivider(divider: Drawable?) {
            super.setDivider(divider)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(com.ixrovel.music.videoplayer.R.xml.security_setting_preference, rootKey)
            // A missing key, or a preference that is not a checkbox, makes this cast throw while
            // the screen is built. The box starts from FINGER_PRINT_MODE, which is true when
            // nothing is stored.
            val fgPrint: CheckBoxPreference =
                findPreference<Preference>(getString(R.string.hider_finger_key)) as CheckBoxPreference
            fgPrint.isChecked =
                AppPrefrences.getBoolean(context, "FINGER_PRINT_MODE", true)
            val changePass: Preference? =
                findPreference(getString(R.string.change_password_key))
            bindChangePasswordClick(changePass!!, activity)


            val fingerprintPreference: Preference? =
                findPreference(getString(R.string.hider_finger_key))
            bindFingerprintListener(fingerprintPreference!!)
        }

        /**
         * Binds the click only when the key matches change_password_key, ignoring case, and the
         * activity is non-null.
         */
        private fun bindChangePasswordClick(preference: Preference, activity: FragmentActivity?) {
            if (activity == null) return

            if (preference.key.equals(activity.getString(R.string.change_password_key), true)) {
                preference.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener { p -> onChangePasswordClick(activity, p) }
            }
        }

        /**
         * Opens UpdatePasswordActivity with from_setting_scr=true only when PIN_VALUE is
         * non-empty. TextUtils.isEmpty treats null and "" alike, so with no stored PIN the user
         * gets the create-PIN-first error toast instead. Returns true in both cases.
         */
        private fun onChangePasswordClick(activity: FragmentActivity?, p: Preference): Boolean {
            activity?.let {
                FirebaseAnalyticsUtils.logEventWithParam(
                    it,
                    "Security_Change_Password",
                    "Security_Change_Password",
                    "Security_Change_Password"
                )
            }

            val pinValue = AppThemePrefrences.getString(activity, "PIN_VALUE")
            if (!TextUtils.isEmpty(pinValue)) {
                val newIntent = Intent(activity, UpdatePasswordActivity::class.java)
                newIntent.putExtra("from_setting_scr", true)
                startActivity(newIntent)
            } else {
                Toasty.error(activity!!, getString(R.string.create_pin_first), Toast.LENGTH_SHORT)
                    .show()
            }

            return true
        }

        private fun bindFingerprintListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onFingerprintToggled(p) }
        }

        /**
         * Writes !checked to FINGER_PRINT_MODE through AppPrefrences. The event carries the
         * same fixed string in all three of its slots.
         */
        private fun onFingerprintToggled(p: Preference): Boolean {
            val pref = p as CheckBoxPreference
            val checked = pref.isChecked

            AppPrefrences.setBoolean(pref.context, "FINGER_PRINT_MODE", !checked)

            FirebaseAnalyticsUtils.logEventWithParam(
                pref.context,
                "Hider_FINGER_SENSOR",
                "Hider_FINGER_SENSOR",
                "Hider_FINGER_SENSOR"
            )

            return true
        }
    }

    /**
     * Music screen. It fills in the fetch-duration list and the lock-widget checkbox from storage,
     * then binds the tab-order, duration, widget and player-theme entries.
     */
    class MusicPlayerSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setHasOptionsMenu(true)
        }

        override fun setDivider(divider: Drawable?) {
            super.setDivider(divider)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(com.ixrovel.music.videoplayer.R.xml.music_player_setting_preference, rootKey)
            // Restores the list position from FETCH_MUSIC_DURATION, defaulting to index 2. Any
            // failure, such as a missing preference or a stored index outside the entries, is
            // swallowed, and the list keeps its XML state.
            try {
                val timeDurationFetch: ListPreference? =
                    findPreference<Preference>(getString(R.string.music_duration_key)) as ListPreference
                val durationIndexTime = AppThemePrefrences.getInt(
                    timeDurationFetch!!.context,
                    "FETCH_MUSIC_DURATION", 2
                )
                timeDurationFetch.setValueIndex(durationIndexTime)

            } catch (ignore: Exception) {
            }
            // The widget box starts from MUSIC_LOCK_WIDGET, which is false when unset. Its key is
            // looked up twice: once to fill in the box, and once to bind the listener.
            val isWidgetEnabled =
                AppPrefrences.getBoolean(context, "MUSIC_LOCK_WIDGET", false)
            val widgetBox: CheckBoxPreference =
                findPreference<Preference>(getString(R.string.music_widget_key)) as CheckBoxPreference
            widgetBox.isChecked = isWidgetEnabled

            val widgetPreference: Preference? =
                findPreference(getString(R.string.music_widget_key))
            bindMusicWidgetListener(widgetPreference!!)


            val tabPreference: Preference? =
                findPreference(getString(R.string.tab_order_key))
            bindTabOrderClick(tabPreference!!, activity)

            val durationPreference: Preference? =
                findPreference(getString(R.string.music_duration_key))
            bindDurationChange(durationPreference!!)



            val themePreference: Preference? =
                findPreference(getString(R.string.player_theme_key))
            bindPlayerThemeClick(themePreference!!)
        }

        private fun bindPlayerThemeClick(preference: Preference) {
            preference.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { p -> openPlayerTheme(p) }
        }

        /**
         * Starts PlayerThemeActivity from the preference's own context with
         * OPEN_PLAYER_SCREEN=false, and returns true so the click counts as handled.
         */
        private fun openPlayerTheme(preference: Preference): Boolean {
            val intent = Intent(preference.context, PlayerThemeActivity::class.java)
            intent.putExtra("OPEN_PLAYER_SCREEN", false)
            preference.context.startActivity(intent)
            return true
        }

        private fun bindTabOrderClick(preference: Preference, activity: FragmentActivity?) {
            if (activity == null) return

            if (preference.key.equals(activity.getString(R.string.tab_order_key), true)) {
                preference.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener { p -> openTabOrder(activity, p) }
            }
        }

        /**
         * Opens the tab-order screen and logs it. Returning false means the click is not marked as
         * consumed.
         */
        private fun openTabOrder(activity: FragmentActivity, p: Preference): Boolean {
            val intent = Intent(activity, TabOrderActivity::class.java)
            activity.startActivity(intent)
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                activity.applicationContext,
                "SETTINGS",
                "TAB_ORDER_SETTINGS"
            )
            return false
        }

        private fun bindMusicWidgetListener(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, _ -> onMusicWidgetToggled(p) }
        }

        /**
         * Logs the state being entered, then writes !isChecked to MUSIC_LOCK_WIDGET, the same key
         * used to fill in the box when the screen is built.
         */
        private fun onMusicWidgetToggled(p: Preference): Boolean {
            val checkBoxPreference: CheckBoxPreference = p as CheckBoxPreference
            val isChecked: Boolean = checkBoxPreference.isChecked

            if (isChecked) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    p.context,
                    "SideMenu_Me_Settings",
                    "Music_Widget",
                    "Disable"
                )
            } else {
                FirebaseAnalyticsUtils.logEventWithParam(
                    p.context,
                    "SideMenu_Me_Settings",
                    "Music_Widget",
                    "Enable"
                )
            }

            AppPrefrences.setBoolean(p.context, "MUSIC_LOCK_WIDGET", !isChecked)
            return true
        }

        private fun bindDurationChange(preference: Preference) {
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { p, newValue ->
                    onDurationChanged(p, newValue)
                }
        }

        /**
         * Stores the chosen index under FETCH_MUSIC_DURATION, the same key the screen reads when
         * it is built, so both sides agree on what an index means; for example, picking the first
         * entry stores 0. Returning false leaves saving the selection to valueIndex.
         */
        private fun onDurationChanged(p: Preference, newValue: Any?): Boolean {
            val listPreference = p as ListPreference
            val prefIndex = listPreference.findIndexOfValue(newValue.toString())

            val entry = listPreference.entries[prefIndex]
            listPreference.summary = entry
            listPreference.setValueIndex(prefIndex)

            AppThemePrefrences.setInt(
                listPreference.context,
                "FETCH_MUSIC_DURATION",
                prefIndex
            )

            FirebaseAnalyticsUtils.logEventWithParam(
                listPreference.context,
                "Sidemenu_Me_Settings",
                "Skip_Video",
                entry.toString()
            )

            return false
        }
    }

    /**
     * Help screen. Every entry opens another screen, a dialog or a store page. Most share one
     * key-based binder; the community link uses its own web-link binder.
     */
    class HelpSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setHasOptionsMenu(true)
        }

        override fun setDivider(divider: Drawable?) {
            super.setDivider(divider)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(com.ixrovel.music.videoplayer.R.xml.help_setting_preference, rootKey)
            val reelshelp: Preference? = findPreference(getString(R.string.reels_help_key))
            bindHelpClicks(reelshelp!!, activity)

            val rateUs: Preference? = findPreference(getString(R.string.rate_uskey))
            bindHelpClicks(rateUs!!, activity)

            val feedback: Preference? = findPreference(getString(R.string.feedback_key))
            bindHelpClicks(feedback!!, activity)

            val checkUpdates: Preference? = findPreference(getString(R.string.check_updates_key))
            bindHelpClicks(checkUpdates!!, activity)


            val youtubeHelp: Preference? = findPreference(getString(R.string.yt_help_key))
            bindHelpClicks(youtubeHelp!!, activity)


            val fbCommunity: Preference? = findPreference(getString(R.string.join_fb_key))
            bindWebLinkClick(fbCommunity!!, Constants.FB_LINK, getString(R.string.FB_TITLE))


            val faqs: Preference? = findPreference(getString(R.string.faq_key))
            bindHelpClicks(faqs!!, activity)
        }

        /**
         * Matches the key against each help key in turn, ignoring case, and binds the first match.
         * A null activity, or an unknown key, binds nothing.
         */
        private fun bindHelpClicks(preference: Preference, activity: FragmentActivity?) {
            if (activity == null) return

            when {
                preference.key.equals(activity.getString(R.string.reels_help_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> openReelsHelp(activity, p) }

                preference.key.equals(activity.getString(R.string.rate_uskey), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> rateUs(activity, p) }

                preference.key.equals(activity.getString(R.string.feedback_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> openFeedback(activity, p) }

                preference.key.equals(activity.getString(R.string.check_updates_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> checkForUpdates(activity, p) }

                preference.key.equals(activity.getString(R.string.faq_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> openFaq(activity, p) }

                preference.key.equals(activity.getString(R.string.yt_help_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> openYoutubeHelp(activity, p) }
            }
        }

        /**
         * Does nothing if the activity is no longer alive. When offline, it shows the no-internet
         * message instead of opening the reels help screen; when online, it opens it with fade
         * animations and logs the event.
         */
        private fun openReelsHelp(activity: FragmentActivity, p: Preference): Boolean {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (ThemeUtils.isInternetAvailable()) {
                    val intent = Intent(activity, ReelsHelpScreen::class.java)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                        activity.applicationContext,
                        "SETTINGS",
                        "REELS_HELP_SCREEN"
                    )
                } else {
                    ThemeUtils.showNoInternetMessage(activity)
                }
            }

            return true
        }

        /**
         * Shows the rate dialog only while the activity is alive, then returns false, so the click
         * is not marked as consumed.
         */
        private fun rateUs(activity: FragmentActivity, p: Preference): Boolean {
            if (ThemeUtils.isActivityAlive(activity)) {
                RateUs(activity, null, true).showRatingDialog(activity, false)
            }

            return false
        }

        /**
         * Starts feedback through the activity's startActivityForResult with request code 5454, so
         * the result goes to the host activity's onActivityResult rather than to this fragment.
         * CF=SETTINGS marks where the request came from.
         */
        private fun openFeedback(activity: FragmentActivity, p: Preference): Boolean {
            val intent = Intent(activity, NewFeedbackActivity::class.java)
            intent.putExtra("CF", "SETTINGS")
            activity.startActivityForResult(intent, 5454)

            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                activity.applicationContext,
                "FEEDBACK_SCREEN",
                "Settings"
            )
            return false
        }

        /**
         * Checks connectivity with isNetworkConnected on the preference's context, not the
         * isInternetAvailable check the other entries use. When offline, it shows an error toast
         * centred on screen instead of opening the store listing.
         */
        private fun checkForUpdates(activity: FragmentActivity, p: Preference): Boolean {
            if (ThemeUtils.isNetworkConnected(p.context)) {
                Utils.openPlayStoreListing(activity)
            } else {
                val toast = Toasty.error(
                    p.context,
                    getString(R.string.no_internet_connection)
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

            return true
        }

        /**
         * Shows the FAQ dialog for the captured activity and logs the FAQ event. Returns true.
         */
        private fun openFaq(activity: FragmentActivity, p: Preference): Boolean {
            com.ixrovel.themelibrary.DialogUtils.showFaqDialog(activity)
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                activity.applicationContext,
                "SETTINGS",
                "FAQ_SETTINGS"
            )
            return true
        }

        /**
         * Launches through the fragment's own startActivity, not the activity's, then logs the
         * help event.
         */
        private fun openYoutubeHelp(activity: FragmentActivity, p: Preference): Boolean {
            val intent = Intent(activity, YouTubeVideoActivity::class.java)
            startActivity(intent)
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                activity.applicationContext,
                "SETTINGS",
                "YT_Help"
            )
            return true
        }

        /**
         * Binds a click that opens the given link. The value argument is accepted but not passed
         * on.
         */
        private fun bindWebLinkClick(preference: Preference, link: String, value: String?) {
            preference.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { p -> openWebLink(link, p) }
        }

        /**
         * Opens WebViewActivity from the preference's context, passing the link in the howToPlay
         * extra. When offline, it shows the no-internet message against the fragment's current
         * activity.
         */
        private fun openWebLink(link: String, p: Preference): Boolean {
            if (ThemeUtils.isInternetAvailable()) {
                val intent = Intent(p.context, WebViewActivity::class.java)
                intent.putExtra("howToPlay", link)
                p.context.startActivity(intent)
            } else {
                ThemeUtils.showNoInternetMessage(activity)
            }

            return false
        }
    }

    /**
     * About screen, built with view binding rather than preferences. Each button opens a page
     * inside the PrivacyPolicy activity, opens the store developer page in an outside app, or
     * starts feedback.
     */
    class AboutSettingsFragment : Fragment() {
        /**
         * Set in onCreateView. Every use goes through safe calls, so a click handled when there is
         * no binding does nothing.
         */
        private var binding: FragmentAboutUsBinding? = null
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = FragmentAboutUsBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // In dark theme, the logo is replaced with its white variant; otherwise the layout's
            // own image stays.
            if (ThemeUtils.isDarkTheme(activity)) {
                binding?.logo?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.rocks_player_white)
            }
            binding?.back?.setOnClickListener() { goBack(it) }
            binding?.privacyPolicy?.setOnClickListener() { openPrivacyPolicy(it) }
            binding?.termsOfService?.setOnClickListener() { openRocksPrivacyPolicy(it) }
            binding?.feedback?.setOnClickListener() { openFeedback(it) }
            binding?.moreApps?.setOnClickListener() { openMoreApps(it) }
            binding?.facebook?.setOnClickListener() { openFacebook(it) }
            binding?.instagram?.setOnClickListener() { openInstagram(it) }
            binding?.twitter?.setOnClickListener() { openTwitter(it) }
            binding?.website?.setOnClickListener() { openWebsite(it) }
        }

        private fun goBack(view: View?) {
            activity?.onBackPressed()
        }

        /**
         * All the web-page buttons follow this pattern. When online, they start PrivacyPolicy with
         * from-about=true and the page address in url; when offline, they show the no-internet
         * message. A null context skips the start without any message.
         */
        private fun openPrivacyPolicy(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {
                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra("url", "https://privacy.studio.example/")
                context?.startActivity(pageIntent)
            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Same flow as openPrivacyPolicy, but with the player privacy-policy address.
         */
        private fun openRocksPrivacyPolicy(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {

                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra("url", "https://www.app.example/privacy-policy")
                context?.startActivity(pageIntent)

            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Same request code, 5454, and CF extra as the help screen's feedback entry, so the host
         * activity gets the result the same way.
         */
        private fun openFeedback(view: View?) {
            val intent = Intent(activity, NewFeedbackActivity::class.java)
            intent.putExtra("CF", "SETTINGS")
            activity?.startActivityForResult(intent, 5454)
        }

        /**
         * Hands the store developer page to whichever app handles ACTION_VIEW. If starting it
         * throws, for example because nothing can handle it, an error toast is shown. The event is
         * logged only after a successful start.
         */
        private fun openMoreApps(view: View?) {


            if (ThemeUtils.isInternetAvailable()) {
                try {
                    val marketUri = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
                    val browserIntent =
                        Intent("android.intent.action.VIEW", Uri.parse(marketUri))
                    context?.startActivity(browserIntent)
                    com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                        context,
                        "SETTINGS_MORE_APPS",
                        "SETTINGS_MORE_APPS"
                    )
                } catch (e: Exception) {
                    Toasty.error(
                        requireContext(),
                        requireContext().getString(R.string.option_cannot_open_on_device)
                    ).show()
                }

            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Uses the shared web-page pattern with this social page's address.
         */
        private fun openFacebook(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {
                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra("url", "https://www.facebook.com/examplestudio")
                context?.startActivity(pageIntent)
            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Uses the shared web-page pattern with this social page's address.
         */
        private fun openInstagram(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {

                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra("url", "https://www.instagram.com/exampleapp/")
                context?.startActivity(pageIntent)

            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Uses the shared web-page pattern. The address here is a login flow that redirects to the
         * profile afterwards.
         */
        private fun openTwitter(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {

                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra(
                    "url",
                    "https://x.com/i/flow/login?redirect_after_login=%2Fexamplestudio"
                )
                context?.startActivity(pageIntent)


            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }

        /**
         * Uses the shared web-page pattern with the website address.
         */
        private fun openWebsite(view: View?) {
            if (ThemeUtils.isInternetAvailable()) {
                val pageIntent = Intent(context, PrivacyPolicy::class.java)
                pageIntent.putExtra("from-about", true)
                pageIntent.putExtra("url", "https://studio.example/")
                context?.startActivity(pageIntent)
            } else {
                ThemeUtils.showNoInternetMessage(this.activity)
            }
        }
    }

    /**
     * Downloader and browser screen. It binds the home-page, search-engine and three clearing
     * actions, and implements the search-engine dialog's callback to refresh the engine's icon and
     * label.
     */
    class DownloaderSettingsFragment : PreferenceFragmentCompat(),
        SearchEngineDialog.OnSearchEngineSelected {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setHasOptionsMenu(true)
            // The remote default-browser flag is fetched off the main thread, then applied to the
            // entry on the main thread.
            lifecycleScope.launch {
                val enabled = withContext(Dispatchers.IO) {
                    RemotConfigUtils.isDefaultBrowserEnabled(activity)
                }
                findPreference<Preference>(getString(R.string.default_browser_key))?.isVisible = enabled
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(ralsalix.loremar.lmvideodownloader.R.xml.downloader_setting_preference, rootKey)
            val clearCache: Preference? = findPreference(getString(R.string.clear_cache_key))
            // The three clearing entries, the home page and the search engine all share one binder
            // that dispatches by key.
            bindPreferenceClicks(clearCache!!, activity)

            val clearBrowserHistory: Preference? =
                findPreference(getString(R.string.clear_browser_history_key))
            bindPreferenceClicks(clearBrowserHistory!!, activity)

            val clearCookies: Preference? = findPreference(getString(R.string.clear_cookies_key))
            bindPreferenceClicks(clearCookies!!, activity)


            val homePage: Preference? = findPreference(getString(R.string.home_page_key))
            bindPreferenceClicks(homePage!!, activity)

            val searchEngine: Preference? =
                findPreference(getString(ralsalix.loremar.lmvideodownloader.R.string.search_engine))
            bindPreferenceClicks(searchEngine!!, activity)

            // load the search engine off the main thread, then show its icon and summary
            lifecycleScope.launch {
                val engine = withContext(Dispatchers.IO) {
                    SearchEngine.engine(this@DownloaderSettingsFragment)
                }
                // Runs on the main thread once the IO load returns. lifecycleScope cancels it if
                // the fragment is destroyed first, so the lookup inside only runs while the
                // fragment exists.
                updateSearchEngineSummary(engine)
            }


            // The download-location summary is a fixed string resource, not a stored path.
            findPreference<Preference>(getString(R.string.download_location_key))!!.summary =
                getString(R.string.download_location)

            // The summary is the display name of the stored home_page_url. The remote default tab
            // URL is used when nothing is stored.
            findPreference<Preference>(getString(R.string.home_page_key))!!.summary =
                DownloaderSettingsActivity.getHomePageDisplayName(
                    requireContext(),
                    AppThemePrefrences.getStringWithDefault(
                        activity,
                        "home_page_url",
                        RemotConfigUtils.getDefaultTabUrl(requireContext())
                    )
                )


            // The default-browser entry is hidden until the job started in onCreate applies the
            // remote flag; these preferences are built inside super.onCreate, before that job.
            val defaultBrowser: Preference? = findPreference(getString(R.string.default_browser_key))
            defaultBrowser!!.isVisible = false
        }

        override fun setDivider(divider: Drawable?) {
            super.setDivider(divider)
        }

        /**
         * Matches the key, ignoring case, against the home-page, search-engine and clearing keys.
         * A null activity, or an unknown key, binds nothing.
         */
        private fun bindPreferenceClicks(preference: Preference, activity: FragmentActivity?) {
            if (activity == null) return

            when {
                preference.key.equals(activity.getString(R.string.home_page_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p ->
                            openHomePageSettings(
                                activity,
                                preference,
                                p
                            )
                        }

                preference.key.equals(activity.getString(R.string.search_engine), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> showSearchEngines(p) }

                preference.key.equals(activity.getString(R.string.clear_cache_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p ->
                            clearBrowserCache(
                                activity,
                                p
                            )
                        }

                preference.key.equals(activity.getString(R.string.clear_browser_history_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p ->
                            clearBrowserHistory(
                                activity,
                                p
                            )
                        }

                preference.key.equals(activity.getString(R.string.clear_cookies_key), true) ->
                    preference.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { p -> clearBrowserCookies(activity, p) }
            }
        }

        /**
         * Passes the preference to DownloaderSettingsActivity's helper to update it. Any exception
         * is swallowed, and the click still counts as handled.
         */
        private fun openHomePageSettings(
            activity: FragmentActivity,
            homePagePreference: Preference,
            p: Preference
        ): Boolean {
            try {
                DownloaderSettingsActivity.updateHomePagePreference(activity, homePagePreference)
            } catch (ignored: Exception) {
            }
            return true
        }

        private fun showSearchEngines(p: Preference): Boolean {
            try {
                showSearchEngineDialog()
            } catch (ignored: Exception) {
            }
            return true
        }

        /**
         * Shows the engine dialog through the child fragment manager. Exceptions are swallowed
         * both here and in showSearchEngines.
         */
        private fun showSearchEngineDialog() {
            try {
                SearchEngineDialog.show2(childFragmentManager)
            } catch (e: Exception) {
            }
        }

        /**
         * Builds a throwaway WebView to reach WebView storage. The WebView cache is shared by the
         * whole app, so clearCache(true) also drops disk-cached files used by other WebViews.
         * Confirmation is a long snackbar on the host's parent_layout with white text. Any
         * Throwable, such as a missing parent_layout, is swallowed without showing anything.
         */
        private fun clearBrowserCache(activity: FragmentActivity, p: Preference): Boolean {
            try {
                val tempWebview = WebView(activity)
                tempWebview.clearCache(true)
                tempWebview.clearHistory()
                tempWebview.clearFormData()
                tempWebview.destroy()
                val snackbar = Snackbar.make(
                    activity.findViewById(R.id.parent_layout), getString(R.string.cache_cleared),
                    Snackbar.LENGTH_LONG
                )
                val snackbarView = snackbar.view
                val textView =
                    snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(activity.resources.getColor(com.velvodor.fenster.R.color.white))
                snackbar.show()
            } catch (ignored: Throwable) {

            }
            return true
        }

        private fun clearBrowserHistory(activity: FragmentActivity, p: Preference): Boolean {
            // true selects the history variant of the shared confirm sheet.
            showClearDialog(activity, true)
            return true
        }

        private fun clearBrowserCookies(activity: FragmentActivity, p: Preference): Boolean {
            // false selects the cookies variant of the shared confirm sheet.
            showClearDialog(activity, false)
            return true
        }

        /**
         * One bottom-sheet layout serves both history and cookies. isForHistory chooses the
         * heading, the message, and which action OK performs. Views are found with nullable casts,
         * so a missing view leaves that part unset rather than crashing.
         */
        private fun showClearDialog(activity: Activity, isForHistory: Boolean) {
            val view = activity.layoutInflater.inflate(R.layout.bs_offlinestatus, null)
            val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(activity)
            dialog.setContentView(view)
            dialog.show()
            dialog.setCanceledOnTouchOutside(true)
            val cancel = dialog.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel) as? ImageView
            cancel?.setOnClickListener { view1: View? ->
                onClearDialogCancelled(
                    dialog,
                    isForHistory,
                    activity,
                    view1
                )
            }
            val ok = dialog.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.ok) as Button?
            val txtHeading = dialog.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.txtHeading) as TextView?
            val txtMsg = dialog.findViewById<View>(R.id.message) as TextView?
            if (isForHistory) {
                txtHeading?.text = activity.resources.getString(R.string.clear_history)
                txtMsg?.text = activity.resources.getString(R.string.delete_your_search_hostory)
            } else {
                txtHeading?.text = activity.resources.getString(R.string.clear_cookies)
                txtMsg?.text = activity.resources.getString(R.string.clear_your_cookies)
            }
            ok?.text = getString(R.string.clear)
            ok?.setOnClickListener { view1: View? ->
                onClearDialogConfirmed(
                    dialog,
                    isForHistory,
                    activity,
                    view1
                )
            }
        }

        /**
         * Dismisses the sheet. Only the history variant logs a Cross event.
         */
        private fun onClearDialogCancelled(
            dialog: BottomSheetDialog?,
            isForHistory: Boolean,
            activity: Activity,
            view1: View?
        ) {
            dialog?.dismiss()
            if (isForHistory) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    activity,
                    "VideoDownloaderSetting_History",
                    "Clear",
                    "Cross"
                )
            }
        }

        /**
         * Dismisses the sheet first, then clears: history through HistorySQLite.clearHistory,
         * cookies through clearCookies. Both show a long white-text snackbar on parent_layout;
         * only the history case logs analytics.
         */
        private fun onClearDialogConfirmed(
            dialog: BottomSheetDialog,
            isForHistory: Boolean,
            activity: Activity,
            view1: View?
        ) {
            dialog.dismiss()
            var snackbar: Snackbar? = null
            if (isForHistory) {
                val historySQLite = HistorySQLite(activity)
                historySQLite.clearHistory()

                snackbar = Snackbar.make(
                    activity.findViewById(R.id.parent_layout),
                    getString(R.string.history_cleared),
                    Snackbar.LENGTH_LONG
                )
                FirebaseAnalyticsUtils.logEventWithParam(
                    activity,
                    "VideoDownloaderSetting_History",
                    "Clear",
                    "Ok"
                )
            } else {
                clearCookies(activity)
                snackbar = Snackbar.make(
                    activity.findViewById(R.id.parent_layout),
                    getString(R.string.cookies_cleared),
                    Snackbar.LENGTH_LONG
                )
            }

            snackbar?.let { snack ->
                val snackBarView = snack.view
                (snackBarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as? TextView)?.let { textView ->
                    textView.setTextColor(activity.resources.getColor(com.velvodor.fenster.R.color.white))
                }
                snack.show()
            }
        }

        /**
         * removeAllCookies(null) runs asynchronously with no completion callback.
         * WebStorage.deleteAllData removes the app's web storage data. Any exception is passed to
         * logException rather than shown to the user.
         */
        private fun clearCookies(activity: Context) {
            try {
                CookieSyncManager.createInstance(activity)
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)
                WebStorage.getInstance().deleteAllData()
            } catch (e: Exception) {
                logException(Throwable(" Issue in Clear Cookie", e))
            }
        }

        /**
         * Callback from SearchEngineDialog. It refreshes the entry to the engine the user just
         * picked.
         */
        override fun onEngineSelected(engine: SearchEngine) {
            updateSearchEngineSummary(engine)
        }

        /**
         * Requires the preferences to be inflated, since the lookup asserts non-null. Sets the
         * entry's icon from iconRes and its summary from label.
         */
        fun updateSearchEngineSummary(engine: SearchEngine) {
            val searchEnginePreference: Preference? =
                findPreference(getString(ralsalix.loremar.lmvideodownloader.R.string.search_engine))
            searchEnginePreference!!.setIcon(engine.iconRes)
            searchEnginePreference.summary = engine.label
        }
    }


}
