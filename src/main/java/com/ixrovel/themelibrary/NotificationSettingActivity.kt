package com.ixrovel.themelibrary

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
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

    private val viewModel: NotificationSettingViewModel by viewModels()
    private lateinit var binding: LayoutNotificationSettingBinding

    companion object {
        private const val OPEN_APP_SETTINGS_REQUEST = 16061
        private const val NOTIFICATION_PERMISSION_REQUEST = 7654
    }

    // Asks for the runtime permission when possible, otherwise sends the user to the app's system settings.
    private fun requestNotificationPermission() {
        // The system dialog is requested only on Android 13+ with notifications still allowed and
        // openSetting unset. Otherwise, including after a permanent denial, the system settings
        // page is the only way to change the permission.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled() &&
            !viewModel.openSetting &&
            ThemeUtils.isAndroid13OrHigher()
        ) {
            ThemeUtils.requestNotificationPermission(this)
            return
        }
        openAppSettings()
    }

    private fun openAppSettings() {
        // Any failure to open the settings page is ignored and the screen stays as is.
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
        SettingsScreenTheme.applyTo(this)
    }

    private fun showChoiceDialog(
        title: String,
        arrayResId: Int,
        valueTextView: TextView,
        onPicked: (() -> Unit)? = null,
    ) {
        val items = resources.getStringArray(arrayResId)
        // Text not found in the array gives -1, so the first item is preselected instead.
        val currentIndex = items.indexOf(valueTextView.text.toString())
            .takeIf { it >= 0 } ?: 0
        AlertDialog.Builder(this)
            .setTitle(title)
            .setSingleChoiceItems(items, currentIndex) { dialog, which ->
                valueTextView.text = items[which]
                dialog.dismiss()
                // Runs only after a pick. Cancel leaves the text and callback untouched.
                onPicked?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showSoundSummary() {
        lifecycleScope.launch(Dispatchers.IO) {
            AppNotificationChannels.pushChannel.getChannelId(applicationContext)
            val summary = NotificationSoundSettings.getSummary(applicationContext)
            withContext(Dispatchers.Main) {
                // The activity may finish while the IO work runs, so its views are not touched
                // then.
                if (!isFinishing && !isDestroyed) {
                    binding.tvNotificationSoundValue.text = summary
                }
            }
        }
    }

    private fun showEnabledFeedback(enabled: Boolean) {
        SettingsFeedback.show(
            this,
            getString(
                if (enabled) R.string.notifications_enabled
                else R.string.notifications_paused
            )
        )
    }

    /**
     * Feedback appears only if the value has changed by the time the action returns, so toggles
     * that update the LiveData later show nothing. A null value counts as false.
     */
    private fun runAndNotifyChange(state: LiveData<Boolean>, action: () -> Unit) {
        val before = state.value == true
        action()
        val after = state.value == true
        if (after != before) {
            showEnabledFeedback(after)
        }
    }

    private fun refreshPermissionState() {
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // Below Android 13 there is no runtime permission, so it counts as granted.
        val runtimePermissionGranted =
            !ThemeUtils.isAndroid13OrHigher() ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
        // The row stays visible while either the system switch is off or the runtime permission is
        // missing.
        val showPermissionRow = !notificationsEnabled || !runtimePermissionGranted

        binding.layoutPermissionRequired.visibility = if (showPermissionRow) View.VISIBLE else View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            // Below Android 13 this path always counts as granted and enables everything.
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
        // Applied before super.onCreate so the theme is set before any view is inflated.
        applyScreenTheme()
        super.onCreate(savedInstanceState)
        binding = LayoutNotificationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewModel = viewModel
        // Needed so LiveData bound in the layout updates the views.
        binding.lifecycleOwner = this
        viewModel.setCurrentActivity(this)
        viewModel.fetchConfigs(this)

        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.btnAllowPermission.setOnClickListener { requestNotificationPermission() }
        binding.layoutPermissionRequired.setOnClickListener { requestNotificationPermission() }

        binding.layoutAllNotifications.setOnClickListener {
            // The row and its switch run the same toggle, so either tap gives the same result.
            runAndNotifyChange(viewModel.allEnabled) {
                viewModel.toggleAll(this@NotificationSettingActivity, viewModel.openSetting)
            }
        }

        binding.switchAllNotifications.setOnClickListener {
            runAndNotifyChange(viewModel.allEnabled) {
                viewModel.toggleAll(this@NotificationSettingActivity, viewModel.openSetting)
            }
        }

        binding.layoutDaily.setOnClickListener {
            runAndNotifyChange(viewModel.dailyEnabled) { viewModel.toggleDaily() }
        }

        binding.switchDaily.setOnClickListener {
            runAndNotifyChange(viewModel.dailyEnabled) { viewModel.toggleDaily() }
        }

        binding.layoutRecent.setOnClickListener {
            runAndNotifyChange(viewModel.recentEnabled) { viewModel.toggleRecent() }
        }

        binding.switchRecent.setOnClickListener {
            runAndNotifyChange(viewModel.recentEnabled) { viewModel.toggleRecent() }
        }

        binding.layoutTrending.setOnClickListener {
            runAndNotifyChange(viewModel.trendingEnabled) { viewModel.toggleTrending() }
        }

        binding.switchTrending.setOnClickListener {
            runAndNotifyChange(viewModel.trendingEnabled) { viewModel.toggleTrending() }
        }

        binding.layoutGame.setOnClickListener {
            runAndNotifyChange(viewModel.gameEnabled) { viewModel.toggleGame() }
        }

        binding.switchGame.setOnClickListener {
            runAndNotifyChange(viewModel.gameEnabled) { viewModel.toggleGame() }
        }

        binding.layoutExtraToggleOne.setOnClickListener {
            // Setting isChecked in code does not fire the switch's click listener, so feedback is
            // shown here directly.
            binding.switchExtraToggleOne.isChecked = !binding.switchExtraToggleOne.isChecked
            showEnabledFeedback(binding.switchExtraToggleOne.isChecked)
        }
        // By the time the click listener runs, the switch has already flipped, so isChecked is the
        // new state.
        binding.switchExtraToggleOne.setOnClickListener { showEnabledFeedback(binding.switchExtraToggleOne.isChecked) }

        binding.layoutExtraToggleTwo.setOnClickListener {
            binding.switchExtraToggleTwo.isChecked = !binding.switchExtraToggleTwo.isChecked
            showEnabledFeedback(binding.switchExtraToggleTwo.isChecked)
        }
        binding.switchExtraToggleTwo.setOnClickListener { showEnabledFeedback(binding.switchExtraToggleTwo.isChecked) }

        binding.layoutExtraToggleThree.setOnClickListener {
            binding.switchExtraToggleThree.isChecked = !binding.switchExtraToggleThree.isChecked
            showEnabledFeedback(binding.switchExtraToggleThree.isChecked)
        }
        binding.switchExtraToggleThree.setOnClickListener { showEnabledFeedback(binding.switchExtraToggleThree.isChecked) }

        binding.layoutNotificationSound.setOnClickListener {
            startActivity(Intent(this, NotificationSoundActivity::class.java))
        }

        binding.layoutQuietHours.setOnClickListener {
            showChoiceDialog(
                title = getString(R.string.quiet_hours),
                arrayResId = R.array.quiet_hours_list,
                valueTextView = binding.tvQuietHoursValue,
                onPicked = {
                    SettingsFeedback.show(this, getString(R.string.quiet_hours_saved))
                },
            )
        }

        binding.layoutPauseNotifications.setOnClickListener {
            showChoiceDialog(
                title = getString(R.string.pause_notifications),
                arrayResId = R.array.pause_notifications_list,
                valueTextView = binding.tvPauseNotificationsValue,
            )
        }

        binding.layoutSilentToggle.setOnClickListener {
            binding.switchSilentToggle.isChecked = !binding.switchSilentToggle.isChecked
        }

        binding.layoutSystemSettings.setOnClickListener { openAppSettings() }

        refreshPermissionState()
    }

    override fun onPause() {
        super.onPause()
        // Switch states are saved each time the screen leaves the foreground, not per toggle.
        viewModel.saveSwitchState(this)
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
                if (granted) {
                    viewModel.enableAll()
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // A denial with no rationale to show means the system will not show the dialog
                    // again. Setting openSetting makes the next tap open app settings instead.
                    viewModel.setOpenSetting(true)
                }
            }
            refreshPermissionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the system settings page lands here, since that result is not handled in
        // onActivityResult. This re-reads the permission state.
        refreshPermissionState()
        showSoundSummary()
    }
}
