/*
 * Builds the video player's settings screen and keeps it in step with stored preferences. Each
 * section binder reads a stored flag into a switch and attaches a checked-change listener that
 * writes the new value back and logs an analytics event. Tapping the whole row only flips the
 * switch, so that same listener does the write. Rows that choose among several values open either
 * a single-choice AlertDialog or a bottom sheet hosted in childFragmentManager, and each calls
 * refreshSummaries once a choice is made; refreshSummaries re-reads every stored value and
 * rewrites the summary texts. refreshSummaries also runs on every onResume and, between onStart
 * and onStop, whenever either watched SharedPreferences file changes. The view binding exists only
 * between onCreateView and onDestroyView, so anything that touches it must run inside that window
 * or check for null first.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NewPlayerSettingsFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.DialogUtils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class NewPlayerSettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment drops its reference to the
     * view tree whenever the view is destroyed while the fragment itself lives on.
     */
    private var binding: NewPlayerSettingsFragmentBinding? = null
    /**
     * Throws if read while binding is null. Code that can run after the view is gone, such as the
     * preference listener, must go through refreshSummaries, which checks binding before it uses
     * this.
     */
    private val currentBinding get() = binding!!

    /**
     * Kept as a field so the very same instance can be unregistered in onStop. It also stays
     * strongly reachable, because SharedPreferences keeps registered listeners only weakly. It
     * ignores which key changed and rebuilds every summary.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> refreshSummaries() }

    /**
     * Does nothing if the fragment is not attached. Otherwise the switches would keep their layout
     * defaults and get no listeners.
     */
    private fun bindPlaybackSettings() {
        val ctx = context ?: return

        val autoPlay = AppThemePrefrences.getBoolean(ctx, "AUTO_PLAY", true)
        currentBinding.switchAutoPlay.isChecked = autoPlay
        // The context is looked up again on every toggle instead of reusing ctx, so a toggle that
        // arrives while the fragment is detached writes nothing.
        currentBinding.switchAutoPlay.setOnCheckedChangeListener { _, v ->
            context?.let { AppThemePrefrences.setBoolean(it, "AUTO_PLAY", v)
                    FirebaseAnalyticsUtils.logEvent(
                        it,
                        "SETTINGS",
                        "AUTOPLAY_SETTINGS"
                    ) } }
        // Flipping isChecked always changes the state, so the switch's listener fires and the
        // store-and-log happens exactly once, the same as tapping the switch itself. Every
        // row-to-switch pair below follows this pattern.
        currentBinding.rowAutoPlay.setOnClickListener { currentBinding.switchAutoPlay.isChecked = !currentBinding.switchAutoPlay.isChecked }

        currentBinding.rowResumePlayback.setOnClickListener { showResumeSheet() }

        val resumeStatus = AppThemePrefrences.getBoolean(ctx, "RESUME_STATUS", true)
        currentBinding.switchResumeStatus.isChecked = resumeStatus
        currentBinding.switchResumeStatus.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "RESUME_STATUS", v)
                // Besides the persisted flag, the value is also put into the object returned by
                // AppThemePrefrences.getAppConfig().
                AppThemePrefrences.getAppConfig().put("RESUME_STATUS", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "Sidemenu_Me_Settings", "Resume_Status", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowResumeStatus.setOnClickListener { currentBinding.switchResumeStatus.isChecked = !currentBinding.switchResumeStatus.isChecked }

        currentBinding.rowSkipInterval.setOnClickListener { showSkipIntervalSheet() }
    }

    /**
     * A new sheet is created on every tap and shown under a fixed tag. Its change callback
     * refreshes the resume summary as soon as a choice is made.
     */
    private fun showResumeSheet() {
        val sheet = ResumePlaybackBottomSheet.newInstance()
        sheet.setOnResumeListener { refreshSummaries() }
        sheet.show(childFragmentManager, "ResumePlaybackBottomSheet")
    }

    /**
     * This sheet reports through a close callback, so the skip-interval summary updates when the
     * sheet is dismissed, not on each change inside it.
     */
    private fun showSkipIntervalSheet() {
        val sheet = SkipIntervalBottomSheet.newInstance()
        sheet.setCloseListener { refreshSummaries() }
        sheet.show(childFragmentManager, "SkipIntervalBottomSheet")
    }

    /**
     * Long-press enable is stored through AppPrefrences, while vibrate is stored through
     * AppThemePrefrences. A key must be read and written through the same helper, or the switch
     * will show a value the listener never saved.
     */
    private fun bindLongPressSettings() {
        val ctx = context ?: return

        val longPress = AppPrefrences.getBoolean(ctx, "LONG_PRESS_ENABLE", true)
        currentBinding.switchLongPress.isChecked = longPress
        currentBinding.switchLongPress.setOnCheckedChangeListener { _, v ->
            context?.let {
                AppPrefrences.setBoolean(it, "LONG_PRESS_ENABLE", v)
                FirebaseAnalyticsUtils.logEventWithParam(
                    it,
                    "SideMenu_Me_Settings",
                    "SUBTITLE",
                    if (v) "Enable" else "Disable"
                )
            }
        }
        currentBinding.rowLongPress.setOnClickListener { currentBinding.switchLongPress.isChecked = !currentBinding.switchLongPress.isChecked }


        currentBinding.rowPlaybackSpeed.setOnClickListener { showPlaybackSpeedSheet() }

        val vibrate = AppThemePrefrences.getBoolean(ctx, "VIBRATE_ON_LONG_PRESS", true)
        currentBinding.switchVibrateLongPress.isChecked = vibrate
        currentBinding.switchVibrateLongPress.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "VIBRATE_ON_LONG_PRESS", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "Vibrate_Long_Press", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowVibrateLongPress.setOnClickListener { currentBinding.switchVibrateLongPress.isChecked = !currentBinding.switchVibrateLongPress.isChecked }
    }

    /**
     * Both switches in this section default to off when nothing is stored, unlike most other
     * switches on this screen, which default to on.
     */
    private fun bindVideoBgSettings() {
        val ctx = context ?: return
        val rememberBg = AppThemePrefrences.getBoolean(ctx, "REMEMBER_VIDEO_BG_PLAY", false)
        currentBinding.switchBgPlay.isChecked = rememberBg
        currentBinding.switchBgPlay.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "REMEMBER_VIDEO_BG_PLAY", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "Sidemenu_Me_Settings", "Remember_Video_Bg", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowBgPlay.setOnClickListener { currentBinding.switchBgPlay.isChecked = !currentBinding.switchBgPlay.isChecked }

        val miniPlayer = AppPrefrences.getBoolean(ctx, "AUTO_MINI_PLAYER", false)
        currentBinding.switchAutoMiniplayer.isChecked = miniPlayer
        // The activity, not just a context, is required here because the overlay permission dialog
        // is shown from it.
        currentBinding.switchAutoMiniplayer.setOnCheckedChangeListener { _, v ->
            val activity = activity ?: return@setOnCheckedChangeListener
            // The mini player needs the overlay permission; ask for it and revert the switch
            if (v && !Settings.canDrawOverlays(activity)) {
                DialogUtils.showOverlayPermissionDialog(activity)
                // Setting the switch back to false re-enters this listener with v false. That pass
                // skips the permission branch and stores false with a Disable event. So an enable
                // attempt without permission ends with false persisted, not with the old value
                // left untouched.
                currentBinding.switchAutoMiniplayer.isChecked = false
                return@setOnCheckedChangeListener
            }
            AppPrefrences.setBoolean(activity, "AUTO_MINI_PLAYER", v)
            FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "MiniPlayer", if (v) "Enable" else "Disable")
        }
        // The row checks the permission before flipping, so without permission the switch never
        // visibly turns on. Turning the feature off never needs the permission, and then next is
        // false and the flip happens directly.
        currentBinding.rowAutoMiniplayer.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            val next = !currentBinding.switchAutoMiniplayer.isChecked
            if (next && !Settings.canDrawOverlays(activity)) {
                DialogUtils.showOverlayPermissionDialog(activity)
                return@setOnClickListener
            }
            currentBinding.switchAutoMiniplayer.isChecked = next
        }
    }

    /**
     * Each switch here uses the same read, bind, write and log pattern. Remember-volume,
     * brightness, subtitle, speed and background playback go through AppThemePrefrences, while
     * aspect ratio goes through AppPrefrences.
     */
    private fun bindVideoSettings() {
        val ctx = context ?: return

        val rememberVol = AppThemePrefrences.getBoolean(ctx, "REMEMBER_VIDEO_VOLUME", true)
        currentBinding.switchRememberVolume.isChecked = rememberVol
        currentBinding.switchRememberVolume.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "REMEMBER_VIDEO_VOLUME", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "Sidemenu_Me_Settings", "Remember_Volume", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowRememberVolume.setOnClickListener { currentBinding.switchRememberVolume.isChecked = !currentBinding.switchRememberVolume.isChecked }

        val rememberBright = AppThemePrefrences.getBoolean(ctx, "REMEMBER_BRIGHTNESS", true)
        currentBinding.switchRememberBrightness.isChecked = rememberBright
        currentBinding.switchRememberBrightness.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "REMEMBER_BRIGHTNESS", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "Sidemenu_Me_Settings", "Remember_Brightness", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowRememberBrightness.setOnClickListener { currentBinding.switchRememberBrightness.isChecked = !currentBinding.switchRememberBrightness.isChecked }

        val aspectRatio = AppPrefrences.getBoolean(ctx, "ASPECT_RATIO_ENABLE", true)
        currentBinding.switchAspectRatio.isChecked = aspectRatio
        currentBinding.switchAspectRatio.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppPrefrences.setBoolean(c, "ASPECT_RATIO_ENABLE", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "Aspect_Ratio", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowAspectRatio.setOnClickListener { currentBinding.switchAspectRatio.isChecked = !currentBinding.switchAspectRatio.isChecked }

        // The key SUBTILE_CUSTOMIZE_ENABLE drives rememberSubtitleSwitch. The string is used
        // exactly as it stands for both the read and the write.
        val subtitleCustomize = AppThemePrefrences.getBoolean(ctx, "SUBTILE_CUSTOMIZE_ENABLE", true)
        currentBinding.switchRememberSubtitle.isChecked = subtitleCustomize
        currentBinding.switchRememberSubtitle.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "SUBTILE_CUSTOMIZE_ENABLE", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "Remember_SUBTITLE", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowRememberSubtitle.setOnClickListener { currentBinding.switchRememberSubtitle.isChecked = !currentBinding.switchRememberSubtitle.isChecked }

        val rememberSpeed = AppThemePrefrences.getBoolean(ctx, "REMEMBER_PLAYBACK_SPEED", true)
        currentBinding.switchRememberPlaybackSpeed.isChecked = rememberSpeed
        currentBinding.switchRememberPlaybackSpeed.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "REMEMBER_PLAYBACK_SPEED", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "Remember_Playback_Speed", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowRememberPlaybackSpeed.setOnClickListener { currentBinding.switchRememberPlaybackSpeed.isChecked = !currentBinding.switchRememberPlaybackSpeed.isChecked }

        val rememberBgPlayback = AppThemePrefrences.getBoolean(ctx, "REMEMBER_BG_PLAYBACK", true)
        currentBinding.switchRememberBgPlayback.isChecked = rememberBgPlayback
        currentBinding.switchRememberBgPlayback.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "REMEMBER_BG_PLAYBACK", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "Remember_Bg_Playback", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowRememberBgPlayback.setOnClickListener { currentBinding.switchRememberBgPlayback.isChecked = !currentBinding.switchRememberBgPlayback.isChecked }
    }

    /**
     * Needs no context because it only attaches click listeners. The dialogs fetch the activity
     * themselves when they open.
     */
    private fun bindLanguageRows() {
        currentBinding.rowPreferredAudioLang.setOnClickListener { showAudioLangDialog() }
        currentBinding.rowPreferredSubtitleLang.setOnClickListener { showSubtitleLangDialog() }
        currentBinding.rowCustomizeSubtitles.setOnClickListener { showSubtitleCustomizeSheet() }
    }

    private fun showSubtitleCustomizeSheet() {
        // The fragment manager already holds a sheet under this tag if one is showing, so a second
        // tap returns here instead of stacking a duplicate sheet.
        if (childFragmentManager.findFragmentByTag("SubtitleCustomizeBottomSheet") != null) return
        SubtitleCustomizeBottomSheet.newInstance().show(childFragmentManager, "SubtitleCustomizeBottomSheet")
    }

    /**
     * The chosen language name itself is stored, not its index. That means reordering the array
     * keeps a saved choice, but renaming an entry makes a saved value fall back to Default.
     */
    private fun showAudioLangDialog() {
        val activity = activity ?: return
        val langs = arrayOf("Default", "English", "Hindi", "Spanish", "French", "German", "Japanese", "Chinese", "Arabic", "Russian")
        val key = "PREFERRED_AUDIO_LANG"
        // Null maps to 0. A stored name that is not in the list gives indexOf -1, which
        // coerceAtLeast turns into 0, so Default is preselected. For example, a stored "Hindi"
        // preselects index 2.
        val idx = AppThemePrefrences.getString(activity, key)?.let { langs.indexOf(it).coerceAtLeast(0) } ?: 0
        AlertDialog.Builder(activity).setTitle(R.string.settings_preferred_audio_language)
            .setSingleChoiceItems(langs, idx) { dialog, which ->
                val v = langs[which]
                AppThemePrefrences.setString(activity, key, v)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Preferred_Audio_Lang", v)
                // The summary is refreshed directly, even though the preference listener would
                // usually catch the write too, so the row updates before the dialog closes.
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * This list has an extra "Off" entry at index 1, so positions differ from the audio list:
     * "English" is 1 there and 2 here. Only names are stored, so the two lists never share
     * indexes.
     */
    private fun showSubtitleLangDialog() {
        val activity = activity ?: return
        val langs = arrayOf("Default", "Off", "English", "Hindi", "Spanish", "French", "German", "Japanese", "Chinese", "Arabic", "Russian")
        val key = "PREFERRED_SUBTITLE_LANG"
        val idx = AppThemePrefrences.getString(activity, key)?.let { langs.indexOf(it).coerceAtLeast(0) } ?: 0
        AlertDialog.Builder(activity).setTitle(R.string.settings_preferred_subtitle_language)
            .setSingleChoiceItems(langs, idx) { dialog, which ->
                val v = langs[which]
                AppThemePrefrences.setString(activity, key, v)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Preferred_Subtitle_Lang", v)
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Swipe-to-seek and pinch-to-zoom go through AppThemePrefrences, while the volume and
     * brightness gesture flags go through AppPrefrences. Keep each key with its helper.
     */
    private fun bindGestureSettings() {
        val ctx = context ?: return

        val swipeToSeek = AppThemePrefrences.getBoolean(ctx, "SWIPE_TO_SEEK", true)
        currentBinding.switchSwipeToSeek.isChecked = swipeToSeek
        currentBinding.switchSwipeToSeek.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "SWIPE_TO_SEEK", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "SwipeToSeek", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowSwipeToSeek.setOnClickListener { currentBinding.switchSwipeToSeek.isChecked = !currentBinding.switchSwipeToSeek.isChecked }

        val volumeGesture = AppPrefrences.getBoolean(ctx, "VOLUME_GESTURE", true)
        currentBinding.switchVolumeGesture.isChecked = volumeGesture
        currentBinding.switchVolumeGesture.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppPrefrences.setBoolean(c, "VOLUME_GESTURE", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "VolumeGesture", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowVolumeGesture.setOnClickListener { currentBinding.switchVolumeGesture.isChecked = !currentBinding.switchVolumeGesture.isChecked }

        // The key BRIGNTNESS_GESTURE is used as it stands for both the read and the write.
        val brightnessGesture = AppPrefrences.getBoolean(ctx, "BRIGNTNESS_GESTURE", true)
        currentBinding.switchBrightnessGesture.isChecked = brightnessGesture
        currentBinding.switchBrightnessGesture.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppPrefrences.setBoolean(c, "BRIGNTNESS_GESTURE", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "BrightnessGesture", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowBrightnessGesture.setOnClickListener { currentBinding.switchBrightnessGesture.isChecked = !currentBinding.switchBrightnessGesture.isChecked }

        val pinchToZoom = AppThemePrefrences.getBoolean(ctx, "PINCH_TO_ZOOM", true)
        currentBinding.switchPinchToZoom.isChecked = pinchToZoom
        currentBinding.switchPinchToZoom.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "PINCH_TO_ZOOM", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "Sidemenu_Me_Settings", "Pinch_to_zoom", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowPinchToZoom.setOnClickListener { currentBinding.switchPinchToZoom.isChecked = !currentBinding.switchPinchToZoom.isChecked }

        currentBinding.rowGestureSensitivity.setOnClickListener { showGestureSensitivityDialog() }

    }

    /**
     * Only the one-tap ratio switch needs the stored value. The other rows just open sheets that
     * read and write their own settings.
     */
    private fun bindGestureAndShortcutRows() {
        val ctx = context ?: return

        currentBinding.rowPlayerShortcuts.setOnClickListener { showShortcutsSheet() }
        currentBinding.rowControlsAutoHide.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            showControlsAutoHideSheet()
            // The event is logged after the sheet is requested. If the fragment has no activity,
            // neither the sheet nor the event happens.
            FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Player_Controller_Delay", "Player_Controller_Delay")
        }

        val oneTap = AppThemePrefrences.getBoolean(ctx, "ONE_TAP_RATIO_SWITCH", true)
        currentBinding.switchOneTapRatio.isChecked = oneTap
        currentBinding.switchOneTapRatio.setOnCheckedChangeListener { _, v ->
            context?.let { c ->
                AppThemePrefrences.setBoolean(c, "ONE_TAP_RATIO_SWITCH", v)
                FirebaseAnalyticsUtils.logEventWithParam(c, "SideMenu_Me_Settings", "OneTapRatioSwitch", if (v) "Enable" else "Disable")
            }
        }
        currentBinding.rowOneTapRatio.setOnClickListener { currentBinding.switchOneTapRatio.isChecked = !currentBinding.switchOneTapRatio.isChecked }

        currentBinding.rowOrientation.setOnClickListener { showOrientationSheet() }
        currentBinding.rowTimeBattery.setOnClickListener { showTimeBatterySheet() }
    }

    private fun bindDecoderRow() {
        currentBinding.rowDefaultDecoder.setOnClickListener { showDecoderDialog() }
    }

    private fun bindBrightnessRows() {
        currentBinding.rowStartingBrightness.setOnClickListener { showStartingBrightnessDialog() }
        currentBinding.rowStartingVolume.setOnClickListener { showStartingVolumeDialog() }
    }

    /**
     * Unlike the language dialogs, this stores the chosen index, which, and logs the label. The
     * stored index is clamped only for preselection: a stored 5 with three options preselects
     * index 2. coerceIn throws when the array is empty, because the upper bound -1 is below 0, so
     * this array must never be empty.
     */
    private fun showDecoderDialog() {
        val activity = activity ?: return
        val options = resources.getStringArray(R.array.default_decoder_list)
        val key = "DEFAULT_DECODER"
        val idx = AppThemePrefrences
            .getInt(activity, key, 0)
            .coerceIn(0, options.size - 1)
        AlertDialog.Builder(activity).setTitle(R.string.settings_default_decoder)
            .setSingleChoiceItems(options, idx) { dialog, which ->
                val v = options[which]
                AppThemePrefrences.setInt(activity, key, which)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Default_Decoder", v)
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Brightness and volume share starting_level_list, so one stored index means the same level
     * for both. refreshSummaries relies on this when it reuses one array for both rows.
     */
    private fun showStartingBrightnessDialog() {
        val activity = activity ?: return
        val options = resources.getStringArray(R.array.starting_level_list)
        val key = "STARTING_BRIGHTNESS"
        val idx = AppThemePrefrences.getInt(activity, key, 0)
            .coerceIn(0, options.size - 1)
        AlertDialog.Builder(activity).setTitle(R.string.settings_starting_brightness)
            .setSingleChoiceItems(options, idx) { dialog, which ->
                val v = options[which]
                AppThemePrefrences.setInt(activity, key, which)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Starting_Brightness", v)
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    private fun showStartingVolumeDialog() {
        val activity = activity ?: return
        val options = resources.getStringArray(R.array.starting_level_list)
        val key = "STARTING_VOLUME"
        val idx = AppThemePrefrences
            .getInt(activity, key, 0)
            .coerceIn(0, options.size - 1)
        AlertDialog.Builder(activity).setTitle(R.string.settings_starting_volume)
            .setSingleChoiceItems(options, idx) { dialog, which ->
                val v = options[which]
                AppThemePrefrences.setInt(activity, key, which)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Starting_Volume", v)
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * The default of 1 matches the default that refreshSummaries uses for GESTURE_SENSITIVITY.
     * Change both together, or the dialog and the summary will disagree when nothing is stored.
     */
    private fun showGestureSensitivityDialog() {
        val activity = activity ?: return
        val options = resources.getStringArray(R.array.gesture_sensitivity_list)
        val key = "GESTURE_SENSITIVITY"
        val idx = AppThemePrefrences
            .getInt(activity, key, 1)
            .coerceIn(0, options.size - 1)
        AlertDialog.Builder(activity).setTitle(R.string.settings_gesture_sensitivity)
            .setSingleChoiceItems(options, idx) { dialog, which ->
                val v = options[which]
                AppThemePrefrences.setInt(activity, key, which)
                FirebaseAnalyticsUtils.logEventWithParam(activity, "SideMenu_Me_Settings", "Gesture_Sensitivity", v)
                refreshSummaries()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Like the other sheet launchers below, this creates a fresh sheet with a fixed tag and
     * refreshes the summaries through the sheet's change callback.
     */
    private fun showPlaybackSpeedSheet() {
        val sheet = FastPlaybackSpeedBottomSheet.newInstance()
        sheet.setDismissListener { refreshSummaries() }
        sheet.show(childFragmentManager, "FastPlaybackSpeedBottomSheet")
    }

    private fun showControlsAutoHideSheet() {
        val sheet = ControlsAutoHideBottomSheet.newInstance()
        sheet.setOnDoneListener { refreshSummaries() }
        sheet.show(childFragmentManager, "ControlsAutoHideBottomSheet")
    }

    private fun showTimeBatterySheet() {
        val sheet = TimeBatteryBottomSheet.newInstance()
        sheet.setListener { refreshSummaries() }
        sheet.show(childFragmentManager, "TimeBatteryBottomSheet")
    }

    private fun showOrientationSheet() {
        // This sheet is built with create() instead of newInstance.
        val sheet = ScreenOrientationBottomSheet.create()
        sheet.setListener { refreshSummaries() }
        sheet.show(childFragmentManager, "ScreenOrientationBottomSheet")
    }

    private fun showShortcutsSheet() {
        val sheet = PlayerShortcutsBottomSheet.newInstance()
        sheet.setSaveListener { refreshSummaries() }
        sheet.show(childFragmentManager, "PlayerShortcutsBottomSheet")
    }

    /**
     * Reached from onResume, from dialogs and sheets, and from the preference listener, which can
     * fire while the view is gone. The binding check is what keeps currentBinding from throwing in
     * that case.
     */
    private fun refreshSummaries() {
        val ctx = context ?: return
        binding ?: return

        // Stored value to summary: 0 and 1 both show all videos, 2 shows more than 5 minutes, 3
        // shows never, and 4 shows more than 1 minute. Any other value, and an unset key (default
        // 2), shows the 5-minute text.
        val resumeSetting = AppThemePrefrences.getInt(ctx, "RESUME_PLAY", 2)
        currentBinding.tvResumePlaybackValue.setText(
            when (resumeSetting) {
                0,1 -> com.ixrovel.themelibrary.R.string.resume_all_videos
                2 -> com.ixrovel.themelibrary.R.string.resume_more_than_5_mins
                3 -> com.ixrovel.themelibrary.R.string.resume_never
                4 -> com.ixrovel.themelibrary.R.string.resume_more_than_1_min
                else -> com.ixrovel.themelibrary.R.string.resume_more_than_5_mins
            }
        )

        // Order of precedence: DISABLE_SKIP shows Off. Otherwise a positive
        // VIDEO_SKIP_INTERVAL_SECONDS is shown as a seconds value, for example 15 becomes the
        // formatted "15". Otherwise the DOUBLE_TAP_VIDEO_SKIP_TIME index into skip_list is used,
        // defaulting to index 1.
        val disabled = AppThemePrefrences.getBoolean(ctx, "DISABLE_SKIP", false)
        if (disabled) {
            currentBinding.tvSkipIntervalValue.setText(com.ixrovel.themelibrary.R.string.off)
        } else {
            val sessionSeconds =
                AppThemePrefrences.getInt(ctx, "VIDEO_SKIP_INTERVAL_SECONDS", 0)
            if (sessionSeconds > 0) {
                currentBinding.tvSkipIntervalValue.setText(ctx.getString(com.ixrovel.themelibrary.R.string.value_seconds_sec, sessionSeconds.toString()))
            } else {
                val skip = AppThemePrefrences.getInt(ctx, "DOUBLE_TAP_VIDEO_SKIP_TIME", 1)
                val list = resources.getStringArray(R.array.skip_list)
                if (skip in list.indices) {
                    // " seconds" must be replaced before " second". In the other order, "10
                    // seconds" would become "10 secs"; in this order it becomes "10 sec", and "1
                    // second" becomes "1 sec".
                    val value = list[skip].replace(" seconds", " sec").replace(" second", " sec")
                    currentBinding.tvSkipIntervalValue.setText(value)
                } else {
                    // An index outside skip_list shows 10 seconds instead of leaving stale text.
                    currentBinding.tvSkipIntervalValue.setText(ctx.getString(com.ixrovel.themelibrary.R.string.value_seconds_sec, "10"))
                }
            }
        }

        // The unset default 0.0f lies outside 1..4, so a missing fast speed always takes the
        // fallback. Stored 1.0 and 4.0 are accepted, since the range is inclusive.
        val fast = AppThemePrefrences.getFloat(ctx, "FAST_PLAYBACK_SPEED_VALUE", 0.0f)
        // Fall back to the older playback speed setting when no valid fast speed is stored
        val speed = if (fast in 1f..4f) fast else {
            val old = AppThemePrefrences.getInt(ctx, "PLAYBACK_SPEED", 0)
            // The old setting maps 1 to 1.5x and every other value, including unset, to 2x.
            if (old == 1) 1.5f else 2f
        }
        // Whole speeds drop the decimal part: 2.0 gives "2x", while 1.5 gives "1.5x".
        currentBinding.tvPlaybackSpeedValue.setText(buildString { if (speed % 1 == 0f) append(speed.toInt()) else append(speed); append("x") })

        val gesture = AppThemePrefrences.getInt(ctx, "GESTURE_SENSITIVITY", 1)
        val gestureOptions = resources.getStringArray(R.array.gesture_sensitivity_list)
        // An out-of-range index leaves the row's text as it was. The other list-backed rows below
        // behave the same way.
        if (gesture in gestureOptions.indices) currentBinding.tvGestureSensitivityValue.setText(gestureOptions[gesture])

        // An unset delay shows 3 seconds, passed to the format string as the text "3".
        val delay = AppThemePrefrences.getInt(ctx, "PLAYER_DELAY_TIME", 3)
        val delayText = ctx.getString(com.ixrovel.themelibrary.R.string.value_seconds_sec, delay.toString())
        currentBinding.tvControlsAutoHideValue.setText(delayText)
        // The sheet's own helpers read the saved mode and map it to a label, so this row always
        // agrees with what the sheet saved.
        currentBinding.tvOrientationValue.setText(ScreenOrientationBottomSheet.getModeStringRes(ScreenOrientationBottomSheet.getSavedMode(ctx)))

        // Shows On if any one of clock, battery or remaining time is enabled, and Off only when
        // all three are off.
        val hasClock = AppThemePrefrences.getBoolean(ctx, "CLOCK_ENABLE", false)
        val hasBattery = AppThemePrefrences.getBoolean(ctx, "BATTERY_ENABLE", false)
        val hasRemainTime = AppThemePrefrences.getBoolean(ctx, "REMAIN_TIME_ENABLE", false)
        currentBinding.tvTimeBatteryValue.setText(
            if (hasClock || hasBattery || hasRemainTime) {
                com.ixrovel.themelibrary.R.string.state_on
            } else {
                com.ixrovel.themelibrary.R.string.off
            }
        )

        val startBrightness = AppThemePrefrences.getInt(ctx, "STARTING_BRIGHTNESS", 0)
        val startBrightnessOptions = resources.getStringArray(R.array.starting_level_list)
        if (startBrightness in startBrightnessOptions.indices) currentBinding.tvStartingBrightnessValue.setText(startBrightnessOptions[startBrightness])

        val startVolume = AppThemePrefrences.getInt(ctx, "STARTING_VOLUME", 0)
        // Indexes the brightness options on purpose, since both rows use starting_level_list.
        if (startVolume in startBrightnessOptions.indices) currentBinding.tvStartingVolumeValue.setText(startBrightnessOptions[startVolume])

        val audioLang = AppThemePrefrences.getString(ctx, "PREFERRED_AUDIO_LANG")
        // Null or empty shows the localized default label. Otherwise the stored name is shown as
        // saved, in English, whatever the app language.
        currentBinding.tvPreferredAudioLangSub.setText(if (audioLang.isNullOrEmpty()) ctx.getString(com.ixrovel.themelibrary.R.string.audio_title_alignment_default) else audioLang)

        val subtitleLang = AppThemePrefrences.getString(ctx, "PREFERRED_SUBTITLE_LANG")
        currentBinding.tvPreferredSubtitleLangSub.setText(if (subtitleLang.isNullOrEmpty()) ctx.getString(com.ixrovel.themelibrary.R.string.audio_title_alignment_default) else subtitleLang)

        val decoder = AppThemePrefrences.getInt(ctx, "DEFAULT_DECODER", 0)
        val decoderOptions = resources.getStringArray(R.array.default_decoder_list)
        if (decoder in decoderOptions.indices) currentBinding.tvDefaultDecoderValue.setText(decoderOptions[decoder])
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = NewPlayerSettingsFragmentBinding.inflate(inflater, container, false)
        return currentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the view is fully torn down. Any later refreshSummaries call then
        // stops at its binding check.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Covers changes made while the fragment was stopped. The preference listener is
        // registered only from onStart, so those writes were not heard.
        refreshSummaries()
    }

    override fun onStart() {
        super.onStart()
        // Settings are stored in two preference files; refresh the summaries when either changes
        context?.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
            ?.registerOnSharedPreferenceChangeListener(preferenceListener)
        // The package name is the name of the second watched file. If it cannot be obtained, the
        // empty fallback skips that registration.
        val packageName = context?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            context?.getSharedPreferences(packageName, Context.MODE_PRIVATE)
                ?.registerOnSharedPreferenceChangeListener(preferenceListener)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the same listener instance from the same two files as onStart, so refreshes
        // from preference changes happen only while the fragment is started. Both lifecycle
        // methods must name the files identically.
        context?.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
            ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        val packageName = context?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            context?.getSharedPreferences(packageName, Context.MODE_PRIVATE)
                ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears any padding on the container view that holds this fragment's root, so the content
        // reaches its edges.
        super.onViewCreated(view, savedInstanceState)
        (view.parent as? View)?.setPadding(0, 0, 0, 0)

        // Binding happens here, after onCreateView, so the binding is non-null. Each binder
        // touches its own views, so the order does not matter. The summary texts are filled later
        // by onResume, not by these calls.
        bindPlaybackSettings()
        bindLongPressSettings()
        bindVideoBgSettings()
        bindGestureSettings()
        bindGestureAndShortcutRows()
        bindBrightnessRows()
        bindLanguageRows()
        bindVideoSettings()
        bindDecoderRow()
    }
}
