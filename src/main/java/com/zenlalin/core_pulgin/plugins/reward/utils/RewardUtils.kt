/*
 * Shared helpers of the reward feature: a stored per-user id, locale-grouped coin text, the Intent
 * that opens the screen for a reward task, paid ad impression tracking and a message bottom sheet.
 * getClaimIntent writes the task type to preferences before it returns its Intent. Every tracking
 * method, whatever its name, passes its six arguments unchanged through firebaseAdValueEvent to
 * GameThemeUtils.
 */
package com.zenlalin.core_pulgin.plugins.reward.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.databinding.ShowClaimSheetBinding
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import java.text.NumberFormat
import java.util.UUID

object RewardUtils {

    enum class ZenlalinAppsInfo(private val data: String) {
        PACKAGE_NAME("com.ixrovel.music.videoplayer");

        fun getData(): String = data
    }

    /**
     * Preference key that getClaimIntent overwrites on each claim, so only the latest task type is
     * kept.
     */
    fun getRewardTypeKey(): String = "REWARD_TYPE"

    /**
     * Extra name under which the hider screen receives IMAGE_FILE_HIDER or VIDEO_FILE_HIDER.
     */
    fun getHiderTypeKey(): String = "HIDE_TYPE"

    /**
     * A random id made on first use and kept, which names this user in referral links and records.
     */
    fun getUid(context: Context): String {
        var uid = AppPreferencesUtils.getString("reward_user_uid", context)
        // An empty stored value means no id exists yet; once one is saved, later calls return the
        // same string. The 36-character UUID loses its four dashes, which leaves 32 hex
        // characters.
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString().replace("-", "")
            AppPreferencesUtils.putString("reward_user_uid", uid, context)
        }
        return uid
    }

    /**
     * Groups digits by the default locale; for example, 1234567 becomes 1,234,567 in an English
     * locale.
     */
    fun formatCoins(coins: Long): String = NumberFormat.getIntegerInstance().format(coins)

    fun formatReward(reward: Long): String = formatCoins(reward)

    /**
     * The screen where a task is done. The task type is stored under [getRewardTypeKey] so that
     * screen can report the task back; null for a task no screen does.
     */
    fun getClaimIntent(context: Context, packageName: String, taskItems: RewardItem): Intent? {
        // An unknown task type makes the when yield null and the elvis return at once, so nothing
        // is stored for it. Each target is an explicit class in the given package. The two hider
        // types share one screen and are told apart by MEDIA_TYPE, which is 1 for images and 0 for
        // videos.
        val intent = when (taskItems.taskType) {
            "WATCH_VIDEO" -> Intent().setClassName(packageName, "com.ixrovel.music.hamburger.BaseActivity")
                .putExtra("from_reward", true)
            "VIDEO_DOWNLOADER" -> Intent().setClassName(packageName, "ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen")
                .putExtra("from_reward", true)
            "IMAGE_FILE_HIDER", "VIDEO_FILE_HIDER" -> Intent().setClassName(packageName, "com.ixrovel.music.videoplayer.PluginHiderBridgeActivity")
                .putExtra(getHiderTypeKey(), taskItems.taskType)
                .putExtra("MEDIA_TYPE", if (taskItems.taskType == "IMAGE_FILE_HIDER") 1 else 0)
                .putExtra("RewardCoins", taskItems.rewardCoins)
            else -> null
        } ?: return null
        AppPreferencesUtils.putString(getRewardTypeKey(), taskItems.taskType, context)
        return intent
    }

    /**
     * The single place where ad revenue reaches GameThemeUtils; a change here applies to all six
     * aliases below.
     */
    fun firebaseAdValueEvent(context: Context?, value: AdValue, adUnitId: String?, mediationAdapter: ResponseInfo?, adType: String, ad: Any?) {
        GameThemeUtils.trackPaidAdImpression(context, value, adUnitId, mediationAdapter, adType, ad)
    }

    fun trackAdPaid(context: Context?, adValue: AdValue, adUnitId: String?, adInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, adValue, adUnitId, adInfo, adType, ad)

    fun trackAdPaidEvent(context: Context?, value: AdValue, adUnitId: String?, responseInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, value, adUnitId, responseInfo, adType, ad)

    fun trackAdRevenue(context: Context?, value: AdValue, adUnitId: String?, responseInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, value, adUnitId, responseInfo, adType, ad)

    fun logAdPaidEvent(context: Context?, value: AdValue, adUnitId: String?, responseInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, value, adUnitId, responseInfo, adType, ad)

    fun logPaidImpression(context: Context?, value: AdValue, adUnitId: String?, responseInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, value, adUnitId, responseInfo, adType, ad)

    fun logPaidEvent(context: Context?, value: AdValue, adUnitId: String?, responseInfo: ResponseInfo?, adType: String, ad: Any?) =
        firebaseAdValueEvent(context, value, adUnitId, responseInfo, adType, ad)
}

/**
 * A bottom sheet with a heading, a message and an OK button that closes it.
 */
fun showRewardDialog(activity: Activity, heading: String, message: String) {
    // Showing a dialog on a finishing or destroyed activity can throw a bad window token error, so
    // the call does nothing in that case.
    if (activity.isFinishing || activity.isDestroyed) return
    val binding = ShowClaimSheetBinding.inflate(LayoutInflater.from(activity))
    val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(binding.root)
    binding.txtHeading.text = heading
    binding.message.text = message
    binding.ok.setOnClickListener { dialog.dismiss() }
    // Cancel and OK both only dismiss; the caller learns nothing of which one was tapped.
    binding.bsCancel.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
