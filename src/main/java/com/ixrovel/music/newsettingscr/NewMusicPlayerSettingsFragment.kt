/*
 * Builds a music playback settings screen from a view binding: each row either flips a switch
 * backed by a boolean preference or opens a single-choice dialog backed by an integer index
 * preference. onViewCreated wires every row once. Switches load from AppPrefrences and save back
 * on change. List choices are stored through AppThemePrefrences, and updateSummaryTexts shows them
 * as row summaries. Summaries refresh in onResume, after each dialog choice, and from a preference
 * listener that is live between onStart and onStop. Views exist only from onCreateView to
 * onDestroyView, so any path that touches them must run inside that window or check for null
 * first.
 */
package com.ixrovel.music.newsettingscr

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixrovel.SleepTimerUtils
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.music.Setting.TabOrderActivity
import com.ixrovel.music.fragment.AudioEqualizerFragment
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.databinding.NewMusicPlayerSettingsFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R

/**
 * The equalizer row replaces the host activity's R.id.content container, so the host layout must
 * provide a container with that id.
 */
class NewMusicPlayerSettingsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Clearing it in onDestroyView stops the
     * fragment from holding the old view tree after its view is gone.
     */
    private var binding: NewMusicPlayerSettingsFragmentBinding? = null
    /**
     * Throws NullPointerException outside the view's lifetime. The init methods and row click
     * lambdas call it, and both run only while the view exists.
     */
    private fun getBinding() = binding!!
    /**
     * Kept in a field so onStop removes the same instance onStart added. A change to any key in
     * either watched file rereads every summary, not just the one that changed.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        updateSummaryTexts()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = NewMusicPlayerSettingsFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Catches values changed while this screen was not visible. The listener alone cannot do
        // this, because it is removed in onStop.
        updateSummaryTexts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as? View)?.setPadding(0, 0, 0, 0)

        // Each init method reads the stored value into its switch before attaching the change
        // listener. If this order were reversed, restoring the saved state would write the value
        // back and log an analytics event on every open.
        initListRows()
        initPlaybackSettings()
        initVolumeNormalizationSettings()
        initHardwareControls()
        initAlbumArtworkSettings()
        // The sleep timer row only opens a dialog here; its summary text is set by
        // updateSummaryTexts.
        setupSleepTimerClick()
    }

    override fun onStart() {
        super.onStart()
        // Watches two files: "com.music.rockes" and a file named after the package. Which file a
        // given key is stored in is decided by the preference helpers, not here.
        context?.getSharedPreferences("com.music.rockes", 0)
            ?.registerOnSharedPreferenceChangeListener(prefListener)
        val packageName = context?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            context?.getSharedPreferences(packageName, 0)
                ?.registerOnSharedPreferenceChangeListener(prefListener)
        }
    }

    override fun onStop() {
        super.onStop()
        // Must remove from the same files onStart registered on. Otherwise a registration would
        // outlive the stop and keep refreshing a hidden screen.
        context?.getSharedPreferences("com.music.rockes", 0)
            ?.unregisterOnSharedPreferenceChangeListener(prefListener)
        val packageName = context?.packageName ?: ""
        if (packageName.isNotEmpty()) {
            context?.getSharedPreferences(packageName, 0)
                ?.unregisterOnSharedPreferenceChangeListener(prefListener)
        }
    }

    /**
     * Maps each stored index to the matching entry of its string array and writes it into that
     * row's summary TextView. An index outside its array leaves that summary unchanged, and each
     * block is independent, so one bad value does not stop the others.
     */
    private fun updateSummaryTexts() {
        val ctx = context ?: return
        // Returns quietly when the fragment is detached or its view is gone, for example when a
        // preference change arrives after onDestroyView.
        val b = binding ?: return

        run {
            // Defaults to index 2 when nothing is stored, so a fresh install shows the third entry
            // of the duration list. This array comes from the themelibrary R, while the other
            // arrays come from the videoplayer R.
            val index = AppThemePrefrences.readIntOrDefault(ctx, "FETCH_MUSIC_DURATION", 2)
            val durationList = resources.getStringArray(R.array.music_duration_list)
            if (index >= 0 && index < durationList.size) {
                val value = durationList[index]
                // The plural is replaced before the singular. For example, "30 seconds" becomes
                // "30 sec"; in the other order it would become "30 secs".
                b.tvHideShortTracksValue.text = value.replace(" seconds", " sec").replace(" second", " sec")
            }
        }

        run {
            // Defaults to index 1, the second entry, matching the preselected item in
            // showSkipIntervalDialog.
            val index = AppThemePrefrences.readIntOrDefault(ctx, "MUSIC_SKIP_INTERVAL", 1)
            val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_skip_interval_list)
            if (index >= 0 && index < list.size) {
                b.tvMusicSkipIntervalValue.text = list[index]
            }
        }

        run {
            val index = AppThemePrefrences.readIntOrDefault(ctx, "EQ_ENABLED", 1)
            // No array is used here: a stored 0 shows the "on" string, and any other value,
            // including the default 1, shows "off".
            b.tvMusicEqualizerValue.setText(if (index == 0) R.string.state_on else R.string.off)
        }

        run {
            val index = AppThemePrefrences.readIntOrDefault(ctx, "MUSIC_AUDIO_BALANCE", 1)
            val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_audio_balance_list)
            if (index >= 0 && index < list.size) {
                b.tvMusicBalanceValue.text = list[index]
            }
        }

        run {
            val index = AppThemePrefrences.readIntOrDefault(ctx, "MUSIC_DEFAULT_PLAYBACK_SPEED", 2)
            val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_playback_speed_list)
            if (index >= 0 && index < list.size) {
                b.tvMusicPlaybackSpeedValue.text = list[index]
            }
        }

        run {
            // Default 0 is the first sleep timer entry; showSleepTimerDialog treats index 0 as
            // cancelling the timer.
            val index = AppThemePrefrences.readIntOrDefault(ctx, "MUSIC_SLEEP_TIMER", 0)
            val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_sleep_timer_list)
            if (index >= 0 && index < list.size) {
                b.tvMusicSleepTimerValue.text = list[index]
            }
        }
    }

    private fun initListRows() {

        // Navigates only while attached to an activity; a click with no activity does nothing.
        getBinding().rowTabOrder.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            act.startActivity(Intent(act, TabOrderActivity::class.java))
            // This uses the analytics helper from com.ixrovel.music.utils, not the imported
            // themelibrary one.
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logClickEvent(act.applicationContext, "SETTINGS", "TAB_ORDER_SETTINGS")
        }

        getBinding().rowHideShortTracks.setOnClickListener {
            showDurationDialog()
        }
    }

    /**
     * Single-choice dialog over the duration list. Picking an item saves it immediately without an
     * OK button, and cancel closes the dialog without saving.
     */
    private fun showDurationDialog() {
        val act = activity ?: return

        val durationList = resources.getStringArray(R.array.music_duration_list)
        // Clamps the stored index so the preselected item exists; for example, a stored 7 with
        // five entries preselects index 4. The array must be non-empty, because coerceIn rejects
        // the range 0..-1.
        val selected = AppThemePrefrences.readIntOrDefault(act, "FETCH_MUSIC_DURATION", 2)
            .coerceIn(0, durationList.size - 1)

        AlertDialog.Builder(act)
            .setTitle(com.ixrovel.music.videoplayer.R.string.settings_music_hide_short_tracks)
            .setSingleChoiceItems(durationList, selected) { dialog, which ->
                val label = durationList[which]

                // Saved before updateSummaryTexts runs, so the refresh reads the new value rather
                // than the old one.
                AppThemePrefrences.saveInt(act, "FETCH_MUSIC_DURATION", which)

                FirebaseAnalyticsUtils.logEvent(act, "Sidemenu_Me_Settings", "Skip_Video", label)

                updateSummaryTexts()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun initHardwareControls() {
        val ctx = context ?: return


        // All three hardware switches default to off when no preference is stored.
        val lockScreenControls = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_LOCK_WIDGET", false)
        getBinding().switchMusicLockScreenControls.isChecked = lockScreenControls
        // Each flip saves the new state and logs "Enable" or "Disable". The context is fetched
        // again inside the lambda, because the callback can run later than this method.
        getBinding().switchMusicLockScreenControls.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_LOCK_WIDGET", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Widget", valueString)
        }
        // Tapping the whole row toggles the switch, which fires the listener above, so row taps
        // and switch taps share a single save path.
        getBinding().rowMusicLockScreenControls.setOnClickListener { getBinding().switchMusicLockScreenControls.toggle() }

        val headsetControls = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_HEADSET_CONTROLS", false)
        getBinding().switchMusicHeadsetControls.isChecked = headsetControls
        getBinding().switchMusicHeadsetControls.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_HEADSET_CONTROLS", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Headset_Controls", valueString)
        }
        getBinding().rowMusicHeadsetControls.setOnClickListener { getBinding().switchMusicHeadsetControls.toggle() }

        val volumeButtonControls = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_VOLUME_BUTTON_CONTROLS", false)
        getBinding().switchMusicVolumeButtonControls.isChecked = volumeButtonControls
        getBinding().switchMusicVolumeButtonControls.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_VOLUME_BUTTON_CONTROLS", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Volume_Button_Controls", valueString)
        }
        getBinding().rowMusicVolumeButtonControls.setOnClickListener { getBinding().switchMusicVolumeButtonControls.toggle() }
    }

    private fun initAlbumArtworkSettings() {
        val ctx = context ?: return


        // Starts the theme activity with OPEN_PLAYER_SCREEN set to false; only the activity's own
        // code reads the meaning of that flag.
        getBinding().rowMusicPlayerTheme.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            val intent = Intent(act, PlayerThemeActivity::class.java)
            intent.putExtra("OPEN_PLAYER_SCREEN", false)
            act.startActivity(intent)
        }

        // Album artwork defaults to off when no preference is stored.
        val showArtwork = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_ALBUM_ARTWORK", false)
        getBinding().switchMusicAlbumArtwork.isChecked = showArtwork
        getBinding().switchMusicAlbumArtwork.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_ALBUM_ARTWORK", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Album_Artwork", valueString)
        }
        getBinding().rowMusicAlbumArtwork.setOnClickListener { getBinding().switchMusicAlbumArtwork.toggle() }
    }

    private fun initVolumeNormalizationSettings() {
        val ctx = context ?: return

        getBinding().rowMusicEqualizer.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            try {
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but that transaction may then be lost on restore. The back stack entry
                // lets Back return to this screen.
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.content, AudioEqualizerFragment.newInstance())
                    .addToBackStack("AudioEqualizer")
                    .commitAllowingStateLoss()


                // The toolbar title changes only when the host is NewSettingsActivity; any other
                // host keeps its current title.
                if (activity is NewSettingsActivity) {
                    activity.toolbarTitle.setText(R.string.eqilizer)
                }

            } catch (e: Exception) {
                // A failed transaction is only printed, so the click has no visible effect.
                e.printStackTrace()
            }
        }

        // Volume normalization defaults to off, unlike the playback switches, which default to on.
        val loudnessNorm = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_VOLUME_NORMALIZATION", false)
        getBinding().switchMusicVolumeNormalization.isChecked = loudnessNorm
        getBinding().switchMusicVolumeNormalization.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_VOLUME_NORMALIZATION", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Volume_Normalization", valueString)
        }
        getBinding().rowMusicVolumeNormalization.setOnClickListener { getBinding().switchMusicVolumeNormalization.toggle() }

        getBinding().rowMusicBalance.setOnClickListener {
            showAudioBalanceDialog()
        }

        getBinding().rowMusicPlaybackSpeed.setOnClickListener {
            showPlaybackSpeedDialog()
        }
    }

    private fun showAudioBalanceDialog() {
        val act = activity ?: return
        val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_audio_balance_list)
        // Same clamp as the other dialogs: a stored index past the end preselects the last entry,
        // and an empty array would throw.
        val selected = AppThemePrefrences.readIntOrDefault(act, "MUSIC_AUDIO_BALANCE", 1)
            .coerceIn(0, list.size - 1)

        AlertDialog.Builder(act)
            .setTitle(com.ixrovel.music.videoplayer.R.string.settings_music_balance)
            .setSingleChoiceItems(list, selected) { dialog, which ->
                val label = list[which]
                // Saving, logging and refreshing happen in that order on every pick, including
                // when the user re-picks the current item.
                AppThemePrefrences.saveInt(act, "MUSIC_AUDIO_BALANCE", which)
                FirebaseAnalyticsUtils.logEvent(act, "Sidemenu_Me_Settings", "Music_Audio_Balance", label)
                updateSummaryTexts()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showPlaybackSpeedDialog() {
        val act = activity ?: return
        val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_playback_speed_list)
        // Default 2, the third speed entry, matches the default used by updateSummaryTexts, so the
        // dialog and the summary agree before the first save.
        val selected = AppThemePrefrences.readIntOrDefault(act, "MUSIC_DEFAULT_PLAYBACK_SPEED", 2)
            .coerceIn(0, list.size - 1)

        AlertDialog.Builder(act)
            .setTitle(com.ixrovel.music.videoplayer.R.string.settings_music_playback_speed)
            .setSingleChoiceItems(list, selected) { dialog, which ->
                val label = list[which]
                AppThemePrefrences.saveInt(act, "MUSIC_DEFAULT_PLAYBACK_SPEED", which)
                FirebaseAnalyticsUtils.logEvent(act, "Sidemenu_Me_Settings", "Music_Playback_Speed", label)
                updateSummaryTexts()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun initPlaybackSettings() {
        val ctx = context ?: return


        // Every playback switch in this method defaults to on when no preference is stored.
        val autoPlay = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_AUTO_PLAY", true)
        getBinding().switchMusicAutoPlay.isChecked = autoPlay
        getBinding().switchMusicAutoPlay.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_AUTO_PLAY", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Auto_Play", valueString)
        }
        getBinding().rowMusicAutoPlay.setOnClickListener { getBinding().switchMusicAutoPlay.toggle() }

        val resumePlayback = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_RESUME_PLAYBACK", true)
        getBinding().switchMusicResumePlayback.isChecked = resumePlayback
        getBinding().switchMusicResumePlayback.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_RESUME_PLAYBACK", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Resume_Playback", valueString)
        }
        getBinding().rowMusicResumePlayback.setOnClickListener { getBinding().switchMusicResumePlayback.toggle() }

        // The skip interval is a list setting, so its row opens a dialog instead of toggling a
        // switch.
        getBinding().rowMusicSkipInterval.setOnClickListener {
            showSkipIntervalDialog()
        }

        val repeatShuffle = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_REPEAT_SHUFFLE", true)
        getBinding().switchMusicRepeatShuffle.isChecked = repeatShuffle
        getBinding().switchMusicRepeatShuffle.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_REPEAT_SHUFFLE", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Repeat_Shuffle", valueString)
        }
        getBinding().rowMusicRepeatShuffle.setOnClickListener { getBinding().switchMusicRepeatShuffle.toggle() }

        val gapless = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_GAPLESS_PLAYBACK", true)
        getBinding().switchMusicGaplessPlayback.isChecked = gapless
        getBinding().switchMusicGaplessPlayback.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_GAPLESS_PLAYBACK", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Gapless_Playback", valueString)
        }
        getBinding().rowMusicGaplessPlayback.setOnClickListener { getBinding().switchMusicGaplessPlayback.toggle() }

        val crossfade = AppPrefrences.getBooleanPrefOrDefault(ctx, "MUSIC_CROSSFADE", true)
        getBinding().switchMusicCrossfade.isChecked = crossfade
        getBinding().switchMusicCrossfade.setOnCheckedChangeListener { _, isChecked ->
            val c = context ?: return@setOnCheckedChangeListener
            AppPrefrences.putBooleanPref(c, "MUSIC_CROSSFADE", isChecked)
            val valueString = if (isChecked) "Enable" else "Disable"
            FirebaseAnalyticsUtils.logEvent(c, "SideMenu_Me_Settings", "Music_Crossfade", valueString)
        }
        getBinding().rowMusicCrossfade.setOnClickListener { getBinding().switchMusicCrossfade.toggle() }
    }

    private fun setupSleepTimerClick() {
        // Only wires the click; the timer state is read when the dialog opens, not here.
        getBinding().rowMusicSleepTimer.setOnClickListener {
            showSleepTimerDialog()
        }
    }

    private fun showSleepTimerDialog() {
        val act = activity ?: return
        val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_sleep_timer_list)

        // Defaults to 0, the off entry, and is clamped the same way as the other dialogs.
        val selected = AppThemePrefrences.readIntOrDefault(act, "MUSIC_SLEEP_TIMER", 0)
            .coerceIn(0, list.size - 1)

        AlertDialog.Builder(act)
            .setTitle(com.ixrovel.music.videoplayer.R.string.settings_music_sleep_timer)
            .setSingleChoiceItems(list, selected) { dialog, which ->
                val selectedValue = list[which]
                // The index is saved before the timer is started or cancelled, so the stored
                // choice stays recorded even if the timer call throws.
                AppThemePrefrences.saveInt(act, "MUSIC_SLEEP_TIMER", which)

                // Index 0 turns the timer off; 1..4 start it for 15, 30, 45 or 60 minutes
                when (which) {
                    0 -> {
                        try {
                            SleepTimerUtils.cancelTimer()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    1 -> {
                        // Each duration is the comment's minute count times 60,000; for example,
                        // 15 × 60,000 = 900,000 for index 1. initialize(act) is called before
                        // every start, and cancelTimer is called without it.
                        try { SleepTimerUtils.initialize(act); SleepTimerUtils.startTimer(900000) } catch (e: Exception) { e.printStackTrace() }
                    }
                    2 -> {
                        try { SleepTimerUtils.initialize(act); SleepTimerUtils.startTimer(1800000) } catch (e: Exception) { e.printStackTrace() }
                    }
                    3 -> {
                        try { SleepTimerUtils.initialize(act); SleepTimerUtils.startTimer(2700000) } catch (e: Exception) { e.printStackTrace() }
                    }
                    4 -> {
                        try { SleepTimerUtils.initialize(act); SleepTimerUtils.startTimer(3600000) } catch (e: Exception) { e.printStackTrace() }
                    }
                }

                // Logging and the summary refresh run even if a timer call failed. An index above
                // 4 is saved and logged, but it neither starts nor cancels a timer.
                FirebaseAnalyticsUtils.logEvent(act, "Sidemenu_Me_Settings", "Music_Sleep_Timer", selectedValue)
                updateSummaryTexts()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showSkipIntervalDialog() {
        val act = activity ?: return
        val list = resources.getStringArray(com.ixrovel.music.videoplayer.R.array.music_skip_interval_list)

        // Default 1 matches updateSummaryTexts, so the preselected item and the row summary show
        // the same entry before anything is saved.
        val selected = AppThemePrefrences.readIntOrDefault(act, "MUSIC_SKIP_INTERVAL", 1)
            .coerceIn(0, list.size - 1)

        AlertDialog.Builder(act)
            .setTitle(com.ixrovel.music.videoplayer.R.string.settings_music_skip_interval)
            .setSingleChoiceItems(list, selected) { dialog, which ->
                val label = list[which]
                // As in the other dialogs, the choice is saved and the summary refreshed before
                // the dialog is dismissed.
                AppThemePrefrences.saveInt(act, "MUSIC_SKIP_INTERVAL", which)
                FirebaseAnalyticsUtils.logEvent(act, "Sidemenu_Me_Settings", "Music_Skip_Interval", label)
                updateSummaryTexts()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
