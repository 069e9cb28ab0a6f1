/*
 * Keeps on/off state for four notification categories (daily, recent, trending, game) as LiveData,
 * plus a combined "all" switch that stays in step with them. On Android 13 and higher, each toggle
 * except enableAll first checks POST_NOTIFICATIONS. When that permission is not granted, the
 * toggle calls ThemeUtils.showNotificationPermissionSheet and changes nothing. fetchConfigs loads
 * the four flags from AppThemePrefrences off the main thread and then publishes them on the main
 * thread. saveSwitchState writes them back under the same keys. The single-category toggles only
 * act after setCurrentActivity has supplied a non-null activity, while toggleAll is given its
 * activity as a parameter.
 */
package com.ixrovel.themelibrary

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationSettingViewModel : ViewModel() {

    private val _dailyEnabled = MutableLiveData<Boolean>()
    val dailyEnabled: MutableLiveData<Boolean> get() = _dailyEnabled

    private val _recentEnabled = MutableLiveData<Boolean>()
    val recentEnabled: MutableLiveData<Boolean> get() = _recentEnabled

    private val _trendingEnabled = MutableLiveData<Boolean>()
    val trendingEnabled: MutableLiveData<Boolean> get() = _trendingEnabled

    private val _gameEnabled = MutableLiveData<Boolean>()
    val gameEnabled: MutableLiveData<Boolean> get() = _gameEnabled

    /**
     * The combined flag is derived, not stored: after each single-category toggle and after
     * fetchConfigs, it is set to true only when all four categories are true.
     */
    private val _allEnabled = MutableLiveData<Boolean>()
    val allEnabled: MutableLiveData<Boolean> get() = _allEnabled

    /**
     * Flips the combined switch and copies its new value into all four categories, so after a
     * permitted call all five flags are equal. An unset (null) value counts as false, so the first
     * call turns everything on. openSetting is passed straight to the permission sheet.
     */
    fun toggleAll(context: Activity,openSetting: Boolean) {
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ThemeUtils.showNotificationPermissionSheet(context,openSetting)
            return
        }
        _allEnabled.value = (_allEnabled.value == true).not()
        // setValue is synchronous, so reading allEnabled here already returns the value assigned
        // on the line above.
        _dailyEnabled.value = allEnabled.value
        _recentEnabled.value = allEnabled.value
        _trendingEnabled.value = allEnabled.value
        _gameEnabled.value = allEnabled.value
    }

    /**
     * Activity used by the single-category toggles for the permission check and the sheet; while
     * it is null, those toggles return without any effect.
     */
    private var currentActivity: Activity? = null
    /**
     * Flag forwarded to showNotificationPermissionSheet by the single-category toggles, whereas
     * toggleAll takes its own flag as an argument.
     */
    var openSetting = false

    /**
     * Flips only the daily flag and then recomputes the combined one. Example: with recent,
     * trending and game true and daily false, one call makes daily true and allEnabled true; a
     * second call sets both back to false.
     */
    fun toggleDaily() {
        val activity = currentActivity ?: return
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ThemeUtils.showNotificationPermissionSheet(activity,openSetting)
            return
        }
        _dailyEnabled.value = (_dailyEnabled.value == true).not()
        _allEnabled.value = dailyEnabled.value == true && recentEnabled.value == true && trendingEnabled.value == true && gameEnabled.value == true
    }

    /**
     * Same flow as toggleDaily, applied to the recent flag.
     */
    fun toggleRecent() {
        val activity = currentActivity ?: return
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ThemeUtils.showNotificationPermissionSheet(activity,openSetting)
            return
        }
        _recentEnabled.value = (_recentEnabled.value == true).not()
        _allEnabled.value = dailyEnabled.value == true && recentEnabled.value == true && trendingEnabled.value == true && gameEnabled.value == true
    }

    /**
     * Same flow as toggleDaily, applied to the trending flag.
     */
    fun toggleTrending() {
        val activity = currentActivity ?: return
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ThemeUtils.showNotificationPermissionSheet(activity,openSetting)
            return
        }
        _trendingEnabled.value = (_trendingEnabled.value == true).not()
        _allEnabled.value = dailyEnabled.value == true && recentEnabled.value == true && trendingEnabled.value == true && gameEnabled.value == true
    }

    /**
     * Same flow as toggleDaily, applied to the game flag.
     */
    fun toggleGame() {
        val activity = currentActivity ?: return
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ThemeUtils.showNotificationPermissionSheet(activity,openSetting)
            return
        }
        _gameEnabled.value = (_gameEnabled.value == true).not()
        _allEnabled.value = dailyEnabled.value == true && recentEnabled.value == true && trendingEnabled.value == true && gameEnabled.value == true
    }

    /**
     * Turns all five flags on with no permission check and without needing the stored activity.
     */
    fun enableAll() {
        _allEnabled.value = true
        _dailyEnabled.value = true
        _recentEnabled.value = true
        _trendingEnabled.value = true
        _gameEnabled.value = true
    }

    /**
     * Persists the four category flags but not the combined one, because fetchConfigs recomputes
     * it. Writes nothing while notification permission is missing on Android 13 and higher.
     */
    fun saveSwitchState(context: FragmentActivity?) {
        if (ThemeUtils.isAndroid13OrHigher() &&
            ContextCompat.checkSelfPermission(context!!, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The values are captured on the calling thread before launching, so the background write
        // stores the state as it was at call time, even if toggles run in between.
        val dailyEnabled = _dailyEnabled.value == true
        val recentEnabled = _recentEnabled.value == true
        val trendingEnabled = _trendingEnabled.value == true
        val gameEnabled = _gameEnabled.value == true
        // Launched in the activity's lifecycleScope on Dispatchers.Default, so the write can be
        // cancelled if that activity is destroyed before it runs.
        context?.lifecycleScope?.launch(Dispatchers.Default) {
            context?.let { ctx ->
                AppThemePrefrences.saveBoolean(ctx, "daily_notification_enabled", dailyEnabled)
                AppThemePrefrences.saveBoolean(ctx, "recent_notification_enabled", recentEnabled)
                AppThemePrefrences.saveBoolean(ctx, "trending_notification_enabled", trendingEnabled)
                AppThemePrefrences.saveBoolean(ctx, "game_notification_enabled", gameEnabled)
            }
        }
    }

    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

    /**
     * Each flag defaults to true when nothing is stored, so a first load shows every category on.
     * If permission is missing on Android 13 and higher, it returns early and the LiveData stay
     * unset, which the toggles treat as false.
     */
    fun fetchConfigs(activity: FragmentActivity) {
        if (ThemeUtils.isAndroid13OrHigher()) {
            val permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        activity.lifecycleScope.launch(Dispatchers.Default) {
            val daily = AppThemePrefrences.readBooleanOrDefault(activity, "daily_notification_enabled", true)
            val recent = AppThemePrefrences.readBooleanOrDefault(activity, "recent_notification_enabled", true)
            val trending = AppThemePrefrences.readBooleanOrDefault(activity, "trending_notification_enabled", true)
            val game = AppThemePrefrences.readBooleanOrDefault(activity, "game_notification_enabled", true)

            // LiveData.setValue must be called on the main thread, hence the switch back from
            // Dispatchers.Default before assigning.
            withContext(Dispatchers.Main) {
                _dailyEnabled.value = daily
                _recentEnabled.value = recent
                _trendingEnabled.value = trending
                _gameEnabled.value = game

                // Example: stored values true, true, false, true give allEnabled false.
                _allEnabled.value = _dailyEnabled.value == true &&
                        _recentEnabled.value == true &&
                        _trendingEnabled.value == true &&
                        _gameEnabled.value == true
            }
        }
    }

}
