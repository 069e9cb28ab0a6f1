/*
 * Settings screen fragment with rows for theme, language, dark mode, trash, home history and
 * hidden files. onViewCreated runs each setup method once. Each setup loads the current preference
 * into a switch, then attaches a checked-change listener that stores the value and logs an
 * analytics event, plus a row click listener that only flips the switch so that the same listener
 * runs. A dark-mode change also restarts the app into BaseActivity after a short delay. onResume
 * refreshes the language summary and the dark-mode row text so they match values changed while the
 * fragment was not resumed.
 */
package com.ixrovel.music.newsettingscr

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NewGeneralSettingsFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils

class NewGeneralSettingsFragment : Fragment() {

	private var _binding: NewGeneralSettingsFragmentBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = NewGeneralSettingsFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onResume() {
		super.onResume()
		updateLanguageText()
		// The dark-mode row's title and icon describe the mode the user can switch to, not the
		// current one.
		context?.let { updateThemeText(ThemeUtils.isNightMode(it)) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(view.parent as? View)?.setPadding(0, 0, 0, 0)
		setupThemeClickListener()
		setupLanguageSection()
		setupNightMode()
		setupTrashToggle()
		setupHistoryToggle()
		setupHiddenFilesSection()
	}

	private fun setupLanguageSection() {
		// A detached fragment counts as disabled, which hides both the row and its divider.
		val isLanguageEnabled = activity?.let { RemotConfigUtils.isLanguageFlagEnabled(it) } ?: false
		binding.rowLanguage.visibility = if (isLanguageEnabled) View.VISIBLE else View.GONE
		binding.dividerLanguage.visibility = if (isLanguageEnabled) View.VISIBLE else View.GONE

		updateLanguageText()
		binding.rowLanguage.setOnClickListener { openLanguageDialog(it) }
	}

	private fun updateLanguageText() {
		// The name comes from preference "L" if it is set. Otherwise the app language code is
		// matched case-insensitively against the parallel country_codes and country_names arrays,
		// and arrays of different lengths are skipped. For example, if codes[3] equals the code,
		// names[3] is used.
		try {
			// Saved language name, else resolved from the app language code
			var langName = AppThemePrefrences.readString(context, "L")

			if (langName.isNullOrEmpty()) {
				val code = AppThemePrefrences.getAppLanguage(context)
				if (!code.isNullOrEmpty()) {
					val resources = context?.resources
					val codes = resources?.getStringArray(com.ixrovel.themelibrary.R.array.country_codes) ?: emptyArray()
					val names = context?.resources?.getStringArray(com.ixrovel.themelibrary.R.array.country_names) ?: emptyArray()
					if (codes.size == names.size) {
						for (i in codes.indices) {
							if (codes[i].equals(code, ignoreCase = true)) {
								langName = names[i]
								break
							}
						}
					}
				}
			}
			// Falls back to "English (US)" when nothing was found, and also rewrites the spaceless
			// "English(US)" to that form.
			if (langName.isNullOrEmpty() || langName.equals("English(US)", true)) langName = "English (US)"

			// Uses _binding so a late call after onDestroyView does nothing instead of throwing.
			_binding?.tvLanguageSummary?.text = langName

		} catch (e: Throwable) {
			// keep the current text
		}
	}

	private fun openLanguageDialog(view: View) {
		val act = activity ?: return
		DialogUtils.openLanguageSettings(act)
		FirebaseAnalyticsUtils.sendEventWithKeyValue(act, "BTN_Language", "Coming_From", "Sidemenu_Me_Settings")
	}

	private fun setupThemeClickListener() {
		binding.rowTheme.setOnClickListener { openThemeDialog(it) }
	}

	private fun openThemeDialog(view: View) {
		val act = activity ?: return
		FirebaseAnalyticsUtils.sendEventWithKeyValue(act, "BTN_Theme", "Coming_From", "Sidemenu_Me_Settings")
		DialogUtils.openThemeChooser(act)
	}

	private fun setupTrashToggle() {
		val ctx = context ?: return
		// Trash is treated as enabled when the preference has never been written.
		val isTrashEnabled = AppPrefrences.getBooleanPrefOrDefault(ctx, "IS_TRASH_ENABLE", true)
		binding.switchTrash.isChecked = isTrashEnabled

		// Registered after the initial isChecked assignment, so loading the state neither stores
		// nor logs anything.
		binding.switchTrash.setOnCheckedChangeListener { _, isChecked ->
			onTrashChanged(isChecked)
		}
		binding.rowTrash.setOnClickListener {
			toggleTrash(it)
		}
	}

	private fun toggleTrash(it: View) {
		// Flipping the switch fires its checked-change listener, which does the storing and
		// logging.
		binding.switchTrash.isChecked = !binding.switchTrash.isChecked
	}

	private fun onTrashChanged(isChecked: Boolean) {
		val ctx = context ?: return
		AppPrefrences.putBooleanPref(ctx, "IS_TRASH_ENABLE", isChecked)
		FirebaseAnalyticsUtils.sendEventWithKeyValue(ctx, "BTN_Trash", "Coming_From", "Sidemenu_Me_Settings")
	}

	/**
	 * Called only from setupHiddenFilesSection, after the initial checked state is set, so that
	 * assignment does not trigger a write.
	 */
	private fun setupHiddenFilesToggle() {
		binding.switchHiddenFiles.setOnCheckedChangeListener { _, isChecked ->
			onHiddenFilesChanged(isChecked)
		}
	}

	private fun onHiddenFilesChanged(isChecked: Boolean) {
		val ctx = context ?: return
		AppPrefrences.putBooleanPref(ctx, "show_hidden_files", isChecked)
		// Updates the in-memory config map as well as the stored preference.
		AppThemePrefrences.getAppConfig()["show_hidden_files"] = isChecked
		FirebaseAnalyticsUtils.sendEventWithKeyValue(ctx, "Sidemenu_Me_Settings", "Recognise_Hidden_Files", if (isChecked) "Enable" else "Disable")
	}

	private fun setupNightMode() {
		val ctx = context ?: return
		val isNightMode = ThemeUtils.isNightMode(ctx)

		binding.switchDarkMode.isChecked = isNightMode
		updateThemeText(isNightMode)

		binding.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
			onNightModeChanged(isChecked)
		}

		binding.rowDarkMode.setOnClickListener {
			toggleNightMode(it)
		}
	}

	private fun toggleNightMode(it: View) {
		binding.switchDarkMode.isChecked = !binding.switchDarkMode.isChecked
	}

	private fun onNightModeChanged(isChecked: Boolean) {
		val ctx = context ?: return

		AppPrefrences.putBooleanPref(ctx, "NIGHT_MODE", isChecked)
		// Writes both the stored preference and the in-memory config.
		AppThemePrefrences.getAppConfig()["NIGHT_MODE"] = isChecked

		FirebaseAnalyticsUtils.sendEventWithKeyValue(ctx, "BTN_NightMode", "Coming_From", "Sidemenu_Me_Settings")
		// Every toggle schedules a restart, so the new theme applies once the activity is
		// recreated.
		restartWithDelay()
	}

	private fun restartWithDelay() {
		// The runnable is posted to the main looper 200 ms later and can run after the fragment
		// has gone, which is why restartActivity rechecks the activity.
		Handler(Looper.getMainLooper()).postDelayed({
			restartActivity()
		}, 200)
	}

	private fun restartActivity() {
		val current = activity
		// Restarts only when an activity is attached and ThemeUtils reports it alive; otherwise
		// the posted restart does nothing.
		if (current != null && ThemeUtils.isActivityAlive(current)) {
			current.finish()
			val intent = Intent(current, BaseActivity::class.java).apply {
				// CLEAR_TASK with NEW_TASK starts BaseActivity in a fresh task and drops the
				// existing back stack.
				flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
			}
			startActivity(intent)
			current.overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.scaleup)
		}
	}

	private fun setupHistoryToggle() {
		val ctx = context ?: return
		// History on the home screen defaults to enabled when the preference has never been
		// written.
		val isHistoryEnabled = AppPrefrences.getBooleanPrefOrDefault(ctx, "HISTORY_ON_HOME", true)

		binding.switchHistory.isChecked = isHistoryEnabled
		binding.switchHistory.setOnCheckedChangeListener { _, isChecked ->
			onHistoryChanged(isChecked)
		}

		binding.rowHistory.setOnClickListener {
			toggleHistory(it)
		}
	}

	private fun toggleHistory(it: View) {
		binding.switchHistory.isChecked = !binding.switchHistory.isChecked
	}

	private fun onHistoryChanged(isChecked: Boolean) {
		val ctx = context ?: return
		AppPrefrences.putBooleanPref(ctx, "HISTORY_ON_HOME", isChecked)
		AppThemePrefrences.getAppConfig()["HISTORY_ON_HOME"] = isChecked
		FirebaseAnalyticsUtils.sendEventWithKeyValue(ctx, "Sidemenu_Me_Settings", "Show_Recent", if (isChecked) "Enable" else "Disable")
	}

	private fun setupHiddenFilesSection() {
		// On Android 11 and later the row and divider are hidden, and the method returns before
		// any state is loaded or listener attached.
		val isAndroid11Plus = ThemeUtils.isAndroid11Plus()
		binding.rowHiddenFiles.visibility = if (isAndroid11Plus) View.GONE else View.VISIBLE
		binding.dividerHiddenFiles.visibility = if (isAndroid11Plus) View.GONE else View.VISIBLE

		if (isAndroid11Plus) return

		val isHiddenFilesEnabled = AppThemePrefrences.shouldShowHiddenFiles()
		binding.switchHiddenFiles.isChecked = isHiddenFilesEnabled
		setupHiddenFilesToggle()

		binding.rowHiddenFiles.setOnClickListener {
			toggleHiddenFiles(it)
		}
	}

	private fun toggleHiddenFiles(it: View) {
		binding.switchHiddenFiles.isChecked = !binding.switchHiddenFiles.isChecked
	}

	/**
	 * In night mode the row offers light mode, and the reverse when night mode is off.
	 */
	private fun updateThemeText(isNightMode: Boolean) {
		val binding = _binding ?: return
		if (isNightMode) {
			binding.tvDarkModeTitle.setText(R.string.light_mode)
			binding.tvDarkModeSubtitle.setText(R.string.settings_use_lighter_scheme)
			binding.ivDarkModeIcon.setImageResource(R.drawable.light_mode_icon_me_scr)
		} else {
			binding.tvDarkModeTitle.setText(com.ixrovel.themelibrary.R.string.dark_mode)
			binding.tvDarkModeSubtitle.setText(R.string.settings_use_darker_scheme)
			binding.ivDarkModeIcon.setImageResource(R.drawable.dark_mode_icon)
		}
	}

}
