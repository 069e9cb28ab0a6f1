/*
 * Starts the Instagram reels download flow from a live activity. On first use it opens the help
 * screen and stores false under the help preference. Later calls capture clipboard text and launch
 * the Instagram app. When that app is absent, a bottom sheet offers the site in the in-app browser
 * or the Play Store listing. An analytics event is logged on every call made while the activity is
 * alive.
 */
package ralsalix.loremar.lmvideodownloader

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.game_lib.GameThemeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager

object DownloaderUtils {

/**
 * The downloader's entry from the home page: the reels help the first time, then Instagram.
 */
fun openDownloader(activity: Activity, clipboard: (() -> ClipboardManager?)?) {
    downloadReels(activity, AppThemePrefrences.readBooleanOrDefault(activity, "IS_REELS_HELP_SHOW", true), clipboard)
}

/**
 * The text of the clipboard's first item, or null when it holds none.
 */
fun readClipboard(clipboardManager: ClipboardManager): String? =
    clipboardManager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

fun openPremiumScreen(activity: Activity?) {
    activity?.let { ThemeUtils.openPremiumScreen(it) }
}

fun downloadReels(activity: Activity, isFirst: Boolean, clipboard: (() -> ClipboardManager?)?) {
    if (ThemeUtils.isActivityAlive(activity)) {
        if (isFirst) {
            activity.startActivity(Intent(activity, ReelsHelpScreen::class.java))
            AppThemePrefrences.setBooleanPreference(activity, "IS_REELS_HELP_SHOW", false)
        } else {
            // Any exception while launching Instagram or building the dialog is swallowed, so the
            // call then only logs analytics.
            try {
                val intent = activity.packageManager?.getLaunchIntentForPackage("com.instagram.android")
                if (intent != null) {
                    // Clipboard text is read before Instagram opens and kept on DownloadManager; a
                    // null provider or null ClipboardManager leaves it null.
                    DownloadManager.clipboardText = clipboard?.invoke()?.let { DownloaderUtils.readClipboard(it) }
                    GameThemeUtils.isLaunchingInstagram = true
                    // Request code 420 lets the returning result be told apart in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 420)
                } else {
                    val instaDialog = BottomSheetDialog(activity)
                    instaDialog.setContentView(R.layout.dialog_open_instagram)
                    instaDialog.findViewById<View>(R.id.open_browser)?.setOnClickListener {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            val newUrl = "https://www.instagram.com"
                            // An existing downloader screen opens the site in a new tab; any other
                            // activity starts that screen with the URL as its intent data.
                            if (activity is RocksDownloaderMainScreen) {
                                activity.openUrlInNewTab(newUrl)
                            } else {
                                val intent = Intent(activity, RocksDownloaderMainScreen::class.java)
                                intent.data = Uri.parse(newUrl)
                                activity.startActivity(intent)
                            }
                        }
                        instaDialog.dismiss()
                    }
                    instaDialog.findViewById<View>(R.id.insta_cancel)?.setOnClickListener {
                        instaDialog.dismiss()
                    }
                    instaDialog.findViewById<View>(R.id.open_play_store)?.setOnClickListener {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")))
                        instaDialog.dismiss()
                    }
                    instaDialog.show()
                }
            } catch (ex: Exception) {
            }
        }
        FirebaseAnalyticsUtils.logEventWithParam(activity, "BTN_InstaReels", "Coming_From", "VideoDownloader")
    }
}
}
