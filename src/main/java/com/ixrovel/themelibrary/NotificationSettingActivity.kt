/*
 * Drives a notification settings screen that binds a view model owning the main notification
 * toggles, keeps four extra switches and two text choices in app preferences, and handles the
 * notification permission. Clicks on the view-model rows go through runAndNotifyChange, which
 * shows a toast when the watched LiveData flips. The extra settings are restored at the end of
 * onCreate and written back in every onPause, together with the view model's saveSwitchState. The
 * blocked-notifications card is recomputed on resume and after permission results, and
 * viewModel.openSetting, set here after a denial without rationale, decides whether the permission
 * button asks again or opens system settings.
 */
package com.ixrovel.themelibrary

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixrovel.themelibrary.databinding.LayoutNotificationSettingBinding
import com.ixrovel.themelibrary.notification.AppNotificationChannels
import com.ixrovel.themelibrary.notification.NotificationSoundActivity
import com.ixrovel.themelibrary.notification.NotificationSoundSettings
import com.ixrovel.themelibrary.notification.SettingsFeedback
import com.ixrovel.themelibrary.notification.SettingsScreenTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationSettingActivity : AppCompatActivity() {

    /**
     * Scoped to this activity through ViewModelProvider, so the instance and its openSetting flag
     * survive configuration changes; lazy creation defers it until first use in onCreate.
     */
    private val viewModel: NotificationSettingViewModel by lazy {
        ViewModelProvider(this)[NotificationSettingViewModel::class.java]
    }
    private lateinit var binding: LayoutNotificationSettingBinding

    companion object {
        /**
         * Request codes: results are matched against these numbers in onActivityResult and
         * onRequestPermissionsResult.
         */
        private const val OPEN_APP_SETTINGS_REQUEST = 16061
        private const val NOTIFICATION_PERMISSION_REQUEST = 7654
        /**
         * Preference keys under which saveExtraSettings stores, and restoreExtraSettings reads,
         * the settings the view model does not hold.
         */
        const val KEY_OFFERS_DEALS = "notification_offers_deals_enabled"
        const val KEY_DOWNLOAD_ALERTS = "notification_download_alerts_enabled"
        const val KEY_PRICE_DROPS = "notification_price_drops_enabled"
        const val KEY_HIDE_ON_LOCK_SCREEN = "notification_hide_on_lock_screen"
        const val KEY_QUIET_HOURS = "notification_quiet_hours"
        const val KEY_PAUSE_NOTIFICATIONS = "notification_pause"
    }

    // Asks for the runtime permission when possible, otherwise sends the user to the app's system settings.
    private fun requestNotificationPermission() {
        // The system dialog is requested only on Android 13+ with notifications still allowed or
        // the runtime permission not yet granted, and openSetting unset. Otherwise, including after
        // a permanent denial, the system settings page is the only way to change the permission.
        if ((NotificationManagerCompat.from(this).areNotificationsEnabled() ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED) &&
            !viewModel.openSetting &&
            ThemeUtils.isAndroid13OrHigher()
        ) {
            ThemeUtils.requestNotificationPermission(this)
            return
        }
        openAppSettings()
    }

    /**
     * Opens this package's details page in system settings; if launching throws, the exception is
     * swallowed and the screen stays as it is.
     */
    private fun openAppSettings() {
        try {
            startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", packageName, null)),
                OPEN_APP_SETTINGS_REQUEST
            )
        } catch (e: Exception) {
        }
    }

    private fun applyScreenTheme() {
        SettingsScreenTheme.applyTheme(this)
    }

    private fun showChoiceDialog(
        title: String,
        arrayResId: Int,
        valueTextView: TextView,
        onPicked: (() -> Unit)? = null,
    ) {
        val items = resources.getStringArray(arrayResId)
        // Preselects the entry whose text matches what the row shows; if the text equals items[2],
        // index 2 is checked, and text not found in the array (indexOf gives -1) falls back to the
        // first entry.
        val currentIndex = items.indexOf(valueTextView.text.toString())
            .takeIf { it >= 0 } ?: 0
        AlertDialog.Builder(this)
            .setTitle(title)
            .setSingleChoiceItems(items, currentIndex) { dialog, which ->
                valueTextView.text = items[which]
                // Picking an entry dismisses at once, so the dialog has no confirm button;
                // onPicked runs only on a pick, never on cancel.
                dialog.dismiss()
                onPicked?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showSoundSummary() {
        // Reads the sound name off the main thread, then writes it on Main; the
        // finishing/destroyed check keeps a late result from touching views of a closing activity.
        lifecycleScope.launch(Dispatchers.IO) {
            AppNotificationChannels.pushChannel.getChannelId(applicationContext)
            val summary = NotificationSoundSettings.getSoundName(applicationContext)
            withContext(Dispatchers.Main) {
                if (!isFinishing && !isDestroyed) {
                    binding.tvNotificationSoundValue.text = summary
                }
            }
        }
    }

    private fun showEnabledFeedback(enabled: Boolean) {
        SettingsFeedback.showToast(
            this,
            getString(
                if (enabled) R.string.notifications_enabled
                else R.string.notifications_paused
            )
        )
    }

    private fun runAndNotifyChange(state: LiveData<Boolean>, action: () -> Unit) {
        // A null LiveData value counts as false, and the action must change the value before it
        // returns for the change to be seen; for example false before and true after shows the
        // "enabled" toast, and equal values show nothing.
        val before = state.value == true
        action()
        val after = state.value == true
        if (after != before) {
            showEnabledFeedback(after)
        }
    }

    private fun refreshPermissionState() {
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // Below Android 13 there is no runtime notification permission, so it counts as granted
        // there.
        val runtimePermissionGranted =
            !ThemeUtils.isAndroid13OrHigher() ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
        // The card shows if either check fails, e.g. Android 12 with notifications turned off in
        // system settings gives notificationsEnabled false and so a visible card.
        val showPermissionRow = !notificationsEnabled || !runtimePermissionGranted

        binding.cardNotificationsBlocked.visibility = if (showPermissionRow) View.VISIBLE else View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results tagged NOTIFICATION_PERMISSION_REQUEST are handled; a grant turns every
        // view-model toggle on before the card is refreshed.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            if (!ThemeUtils.isAndroid13OrHigher() ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.enableAll()
            }
            refreshPermissionState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and inflation so the views are created with
        // it.
        applyScreenTheme()
        super.onCreate(savedInstanceState)
        binding = LayoutNotificationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewModel = viewModel
        // Needed for the layout's bindings to observe the view model's LiveData and update as it
        // changes.
        binding.lifecycleOwner = this
        viewModel.setCurrentActivity(this)
        viewModel.fetchConfigs(this)

        binding.backButton.setOnClickListener { onBackPressed() }

        binding.btnTurnOn.setOnClickListener { requestNotificationPermission() }
        binding.cardNotificationsBlocked.setOnClickListener { requestNotificationPermission() }

        // The card and its switch run the same toggle, so a tap on either gives the same result
        // and feedback.
        binding.cardAllNotifications.setOnClickListener {
            runAndNotifyChange(viewModel.allEnabled) {
                viewModel.toggleAll(this@NotificationSettingActivity, viewModel.openSetting)
            }
        }

        binding.switchAllNotifications.setOnClickListener {
            runAndNotifyChange(viewModel.allEnabled) {
                viewModel.toggleAll(this@NotificationSettingActivity, viewModel.openSetting)
            }
        }

        binding.rowNewFeaturesTips.setOnClickListener {
            runAndNotifyChange(viewModel.dailyEnabled) { viewModel.toggleDaily() }
        }

        binding.switchNewFeaturesTips.setOnClickListener {
            runAndNotifyChange(viewModel.dailyEnabled) { viewModel.toggleDaily() }
        }

        binding.rowContinueWatching.setOnClickListener {
            runAndNotifyChange(viewModel.recentEnabled) { viewModel.toggleRecent() }
        }

        binding.switchContinueWatching.setOnClickListener {
            runAndNotifyChange(viewModel.recentEnabled) { viewModel.toggleRecent() }
        }

        binding.rowExploreRecommendations.setOnClickListener {
            runAndNotifyChange(viewModel.trendingEnabled) { viewModel.toggleTrending() }
        }

        binding.switchExploreRecommendations.setOnClickListener {
            runAndNotifyChange(viewModel.trendingEnabled) { viewModel.toggleTrending() }
        }

        binding.rowGameUpdates.setOnClickListener {
            runAndNotifyChange(viewModel.gameEnabled) { viewModel.toggleGame() }
        }

        binding.switchGameUpdates.setOnClickListener {
            runAndNotifyChange(viewModel.gameEnabled) { viewModel.toggleGame() }
        }

        binding.rowOffersDeals.setOnClickListener {
            // The row flips its switch by hand and reports the new state; a tap on the switch
            // itself has already toggled it by the time its click listener reads isChecked.
            binding.switchOffersDeals.isChecked = !binding.switchOffersDeals.isChecked
            showEnabledFeedback(binding.switchOffersDeals.isChecked)
        }
        binding.switchOffersDeals.setOnClickListener { showEnabledFeedback(binding.switchOffersDeals.isChecked) }

        binding.rowDownloadAlerts.setOnClickListener {
            binding.switchDownloadAlerts.isChecked = !binding.switchDownloadAlerts.isChecked
            showEnabledFeedback(binding.switchDownloadAlerts.isChecked)
        }
        binding.switchDownloadAlerts.setOnClickListener { showEnabledFeedback(binding.switchDownloadAlerts.isChecked) }

        binding.rowPriceDropsPremium.setOnClickListener {
            binding.switchPriceDropsPremium.isChecked = !binding.switchPriceDropsPremium.isChecked
            showEnabledFeedback(binding.switchPriceDropsPremium.isChecked)
        }
        binding.switchPriceDropsPremium.setOnClickListener { showEnabledFeedback(binding.switchPriceDropsPremium.isChecked) }

        binding.rowNotificationSound.setOnClickListener {
            startActivity(Intent(this, NotificationSoundActivity::class.java))
        }

        binding.rowQuietHours.setOnClickListener {
            showChoiceDialog(
                title = getString(R.string.quiet_hours),
                arrayResId = R.array.quiet_hours_list,
                valueTextView = binding.tvQuietHoursValue,
                onPicked = {
                    SettingsFeedback.showToast(this, getString(R.string.quiet_hours_saved))
                },
            )
        }

        binding.rowPauseNotifications.setOnClickListener {
            showChoiceDialog(
                title = getString(R.string.pause_notifications),
                arrayResId = R.array.pause_notifications_list,
                valueTextView = binding.tvPauseNotificationsValue,
            )
        }

        binding.rowHideDetailsLockScreen.setOnClickListener {
            // Changes only the switch; the value reaches preferences in saveExtraSettings on the
            // next pause.
            binding.switchHideDetailsLockScreen.isChecked = !binding.switchHideDetailsLockScreen.isChecked
        }

        binding.rowSystemSettings.setOnClickListener { openAppSettings() }

        // Saved values are applied after all listeners are set, and the permission card is
        // computed last so it reflects the current system state.
        restoreExtraSettings()
        refreshPermissionState()
    }

    /** Switches and choices of this screen that the view model does not keep, by preference key. */
    private fun extraSwitches() = listOf(
        KEY_OFFERS_DEALS to binding.switchOffersDeals,
        KEY_DOWNLOAD_ALERTS to binding.switchDownloadAlerts,
        KEY_PRICE_DROPS to binding.switchPriceDropsPremium,
        KEY_HIDE_ON_LOCK_SCREEN to binding.switchHideDetailsLockScreen,
    )

    private fun restoreExtraSettings() {
        for ((key, switch) in extraSwitches()) {
            // Every switch defaults to on when no value is stored, except hide-on-lock-screen,
            // which defaults to off.
            switch.isChecked = AppThemePrefrences.getBoolean(this, key, key != KEY_HIDE_ON_LOCK_SCREEN)
        }
        // Stored text replaces the layout's text only when present; on a first run the layout's
        // own text stays.
        AppThemePrefrences.getString(this, KEY_QUIET_HOURS, null)?.let { binding.tvQuietHoursValue.text = it }
        AppThemePrefrences.getString(this, KEY_PAUSE_NOTIFICATIONS, null)?.let { binding.tvPauseNotificationsValue.text = it }
    }

    private fun saveExtraSettings() {
        for ((key, switch) in extraSwitches()) {
            AppThemePrefrences.putBoolean(this, key, switch.isChecked)
        }
        // The shown text is stored as is, so on restore it matches an array entry again and
        // showChoiceDialog can preselect it.
        AppThemePrefrences.putString(this, KEY_QUIET_HOURS, binding.tvQuietHoursValue.text.toString())
        AppThemePrefrences.putString(this, KEY_PAUSE_NOTIFICATIONS, binding.tvPauseNotificationsValue.text.toString())
    }

    override fun onPause() {
        super.onPause()
        // Both stores are written on every pause, including when leaving for system settings or
        // the sound screen.
        viewModel.saveSwitchState(this)
        saveExtraSettings()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        deviceId: Int
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            if (ThemeUtils.isAndroid13OrHigher()) {
                val granted = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
                // On grant all toggles are turned on; on denial with no rationale to show,
                // openSetting makes the next tap on the button or card open system settings
                // instead of asking again.
                if (granted) {
                    viewModel.enableAll()
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    viewModel.openSetting = true
                }
            }
            // Runs on every result for this request, on any API level, so the card matches the
            // latest state.
            refreshPermissionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on resume because the permission may have changed in system settings, and the
        // sound name may have changed in NotificationSoundActivity.
        refreshPermissionState()
        showSoundSummary()
    }
}
