/*
 * Decides, once a status check is done, whether the activity opens a game directly or builds its
 * home screen. When not offline it first prepares storage, restarts the local web server and loads
 * game object data. It then tries three launch paths in order (home, shortcut or notification;
 * dialog; gameFromHome), each copying intent extras into activity fields and calling
 * openOnlineGame, then returning early. A path falls through instead when setShowingHome(true) was
 * called, which happens when the device is offline and the game's hashed storage folder is
 * missing. Only a full fall-through inflates the home layout and wires its listeners, colours, ads
 * and game-list fetch.
 */
package com.example.game_lib

import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import com.example.game_lib.databinding.ActivityGame2Binding
import com.example.webgltest.LocalWebServer

import java.io.File

/**
 * Home-screen setup at the end runs only if no launch path returned, so every early return leaves
 * the layout uninflated.
 */
internal fun afterUnityStatusCheck(activity: GameActivity) {

    // In offline mode this preparation is skipped and gameObjectData keeps whatever value it
    // already had.
    if (!activity.offlineMode) {
        activity.prepareGameStorage()
        // x() is called on any previous server before a new LocalWebServer is built on the storage
        // path and u() is called on it. Any exception is swallowed, so localWebServer may end up
        // null or holding the new instance.
        try {
            activity.localWebServer?.x()
            activity.localWebServer = LocalWebServer(File(gameStoragePath(activity)).absolutePath)
            activity.localWebServer?.u()
        } catch (_: Exception) {
        }
        // Loaded only once, because a value kept from an earlier pass is reused.
        if (activity.gameObjectData == null) {
            activity.gameObjectData = GameObjectDataClass().loadData(activity)
        }
    }

    // gameFromHomeFlag is nullable, so comparing with true treats null as false.
    if (activity.gameFromHomeFlag == true || activity.fromShortcut || (activity.fromNotification && activity.forGamePlay)) {

        // Falls back to false on a missing key, a non-Boolean value or an exception. The intent
        // extra read below overrides this value only when the extra is present.
        try {
            activity.isNightMode =
                GameAppThemePrefrences.getPreferenceMap().get("NIGHT_MODE") as? Boolean ?: false
        } catch (e: Exception) {
            activity.isNightMode = false
        }
        // Missing string extras become empty strings here, so these fields pass the non-null check
        // before openOnlineGame.
        activity.featuredAdId = activity.intent.getStringExtra("gameUrl") ?: ""
        activity.lastTag = activity.intent.getStringExtra("gameName") ?: ""
        activity.mainAdId = activity.intent.getStringExtra("gameImage") ?: ""
        activity.fallbackVersion = activity.intent.getStringExtra("game-folderName") ?: ""
        activity.gameTitleHint = activity.intent.getStringExtra("game-zipFile") ?: ""
        activity.gameUrlHint = activity.intent.getStringExtra("gameVersion") ?: ""
        activity.isNightMode = activity.intent.getBooleanExtra("game_night_mode", activity.isNightMode)
        Log.d(
            "gameoffline",
            "onCreate: 1 ${activity.featuredAdId} 2 ${activity.lastTag} 3 ${activity.mainAdId}"
        )

        if (activity.fromShortcut && !activity.offlineMode) {
            // Keeps the file name without .zip, for example "a/b/game_3.zip" becomes "game_3".
            activity.fallbackVersion = activity.gameTitleHint?.substringAfterLast("/")?.substringBeforeLast(".zip")
            Log.d(
                "gameoffline",
                "onCreate: 2 ${activity.fallbackVersion} 2 ${activity.gameUrlHint} 3 ${activity.gameTitleHint}"
            )
        }

        // Marking the home screen as shown blocks the launch below and lets control fall through
        // to the home-screen setup.
        if (activity.offlineMode && !GameThemeUtils.isNetworkAvailable()) {
            activity.setShowingHome(true)
        }


        if (activity.fromNotification && !activity.offlineMode) {
            if (!activity.gameUrlHint.isNullOrEmpty() && !activity.gameTitleHint.isNullOrEmpty()) {

                // both extras carry two values separated by a comma
                val url = activity.gameUrlHint?.substringBefore(",")
                val folderName = activity.gameUrlHint?.substringAfter(",")
                val versionFromUrl = activity.gameTitleHint?.substringBefore(",")
                val commonZip = activity.gameTitleHint?.substringAfter(",")
                // For example, gameTitleHint "x/v2.zip,c.zip" gives versionFromUrl "x/v2.zip",
                // commonZip "c.zip" and oldVersionName "v2".
                var oldVersionName = versionFromUrl?.substringAfterLast("/")?.substringBeforeLast(".zip")
                if (!GameThemeUtils.isNetworkAvailable()) {
                    // Offline, the game is looked for under storage in a folder named by sha256 of
                    // "<version>_<url>". If that folder is absent, the launch is cancelled in
                    // favour of home.
                    val folderNm = oldVersionName + "_" + url
                    val filePath =
                        File(gameStoragePath(activity), sha256(folderNm, 17))
                    if (!filePath.exists()) {
                        Log.d("gameoffline", "filePath.exists().not() ")
                        activity.setShowingHome(true)
                    }
                }

                Log.d("gameoffline", "onCreate:4 $url 1 ${folderName} $oldVersionName")
                Log.d("gameoffline", "onCreate:4 $versionFromUrl 1 ${commonZip} ")

                // The fields are replaced with the split single values, so openOnlineGame receives
                // one value each rather than the comma pairs.
                activity.gameUrlHint = url
                activity.gameTitleHint = versionFromUrl
                activity.fallbackVersion = oldVersionName
                CommonFileDownload.startDownload(activity, folderName ?: "", commonZip ?: "")
            }
        }

        // Applies the same offline folder check to home launches, using fallbackVersion and
        // gameUrlHint from the extras.
        if (activity.gameFromHomeFlag == true) {
            if (!GameThemeUtils.isNetworkAvailable()) {
                val folderNm = activity.fallbackVersion + "_" + activity.gameUrlHint
                val filePath = File(gameStoragePath(activity), sha256(folderNm, 17))
                if (!filePath.exists()) {
                    Log.d("gameoffline", "filePath.exists().not() ")
                    activity.setShowingHome(true)
                }
            }

        }
        // When home is showing or the activity was restored, control continues into the later
        // branches rather than returning.
        if (!activity.showingHome && !activity.restored) {

            // All six fields must be non-null; otherwise nothing opens, yet the function still
            // returns.
            if (activity.gameTitleHint != null && activity.lastTag != null && activity.fallbackVersion != null && activity.featuredAdId != null && activity.mainAdId != null && activity.gameUrlHint != null) {
                activity.openOnlineGame(
                    activity,
                    activity.featuredAdId!!,
                    activity.lastTag!!,
                    activity.mainAdId!!,
                    activity.fallbackVersion!!,
                    activity.gameTitleHint!!,
                    activity.gameUrlHint!!,
                    false
                )
            }
            // Returns even when no game was opened, so on this path the home layout is never
            // inflated.
            return
        }
    }

    Log.d(
        "gameoffline",
        "onCreate:yu ${activity.dialogBool} ${activity.gameFromHome} ${activity.gameFromHomeFlag}"
    )
    // This path reads different extra keys with no empty-string default, so a missing extra leaves
    // its field null and skips openOnlineGame.
    if (activity.dialogBool == true) {
        activity.featuredAdId = activity.intent.getStringExtra("url")
        activity.lastTag = activity.intent.getStringExtra("title")
        activity.mainAdId = activity.intent.getStringExtra("img")
        activity.fallbackVersion = activity.intent.getStringExtra("id")
        activity.gameTitleHint = activity.intent.getStringExtra("zipFile")
        activity.gameUrlHint = activity.intent.getStringExtra("version")
        if (!GameThemeUtils.isNetworkAvailable()) {
            val folderNm = activity.fallbackVersion + "_" + activity.gameUrlHint
            val filePath = File(gameStoragePath(activity), sha256(folderNm, 17))
            if (!filePath.exists()) {
                Log.d("gameoffline", "filePath.exists().not() ")
                activity.setShowingHome(true)
            }
        }

        if (!activity.showingHome && !activity.restored) {

            if (activity.gameTitleHint != null && activity.lastTag != null && activity.fallbackVersion != null && activity.featuredAdId != null && activity.mainAdId != null && activity.gameUrlHint != null) {
                activity.openOnlineGame(
                    activity,
                    activity.featuredAdId!!,
                    activity.lastTag!!,
                    activity.mainAdId!!,
                    activity.fallbackVersion!!,
                    activity.gameTitleHint!!,
                    activity.gameUrlHint!!,
                    false
                )
            }
            return
        }
    }


    // gameFromHome must be non-null here, since !! throws otherwise. This path has no offline
    // folder check and no showingHome check, and always returns.
    if (activity.gameFromHome!!) {

        Log.d("rama", "gameFromhome")

        activity.featuredAdId = activity.intent.getStringExtra("urlGame")
        activity.lastTag = activity.intent.getStringExtra("titleGame")
        activity.mainAdId = activity.intent.getStringExtra("imgGame")
        activity.fallbackVersion = activity.intent.getStringExtra("gameId")
        activity.gameTitleHint = activity.intent.getStringExtra("gameZip")
        activity.gameUrlHint = activity.intent.getStringExtra("gameVersion")

        if (activity.gameTitleHint != null
            && activity.lastTag != null
            && activity.fallbackVersion != null
            && activity.featuredAdId != null
            && activity.mainAdId != null
            && activity.gameUrlHint != null
        ) {
            activity.openOnlineGame(
                activity,
                activity.featuredAdId!!,
                activity.lastTag!!,
                activity.mainAdId!!,
                activity.fallbackVersion!!,
                activity.gameTitleHint!!,
                activity.gameUrlHint!!,
                false
            )
        }
        return
    }

    // Reached only when no launch path returned. The binding must exist before any later call that
    // touches views.
    activity.binding = ActivityGame2Binding.inflate(activity.layoutInflater)
    activity.setContentView(activity.binding?.root)

    activity.callHideSystemBars()
    activity.callSetupWindowInsets()
    activity.callWatchBannerSlot()
    Log.d("gamehomescr", "onCreate:2 ")


    activity.callLoadNativeWithRc()
    activity.callLoadHomeBanner()
    GameClickInterstitial.loadInterstitial(activity, activity.remoteHomeKey)
    Log.d("TAG", "onCreate: isDarkMode: ${activity.isNightMode}")
    Log.d("TAG", "onCreate: isDarkMode: 1${GameAdConfig.getAdId("IS_NIGHT_MODE")}")
    activity.callUpdateOfflineLayout()
    // Notification launches that reach home hide the settings button and bottom bar. They also
    // colour the title texts to contrast with the night-mode setting.
    if (activity.fromNotification) {

        activity.callUpdateHomeVisibility()
        activity.binding?.offlineLayout?.settingsButton?.visibility = View.GONE
        activity.binding?.bottomBar?.visibility = View.GONE

        if (activity.isNightMode) {
            activity.binding?.titleText?.setTextColor(Color.WHITE)
            activity.binding?.subtitleText?.setTextColor(Color.WHITE)
        } else {
            activity.binding?.titleText?.setTextColor(Color.BLACK)
            activity.binding?.subtitleText?.setTextColor(Color.BLACK)
        }
    }



    activity.binding?.offlineLayout?.settingsButton?.setOnClickListener { openWirelessSettings(activity, it) }




    // In day mode only homeContainer is recoloured, and bannerContainer keeps its layout colour.
    if (activity.isNightMode) {
        activity.binding?.homeContainer?.setBackgroundColor(GameHomeStyle.backgroundColor(true))
        activity.binding?.bannerContainer?.setBackgroundColor(GameHomeStyle.backgroundColor(true))
    } else {
        activity.binding?.homeContainer?.setBackgroundColor(Color.parseColor("#F7F7F7F7"))
    }




    activity.callSetupToolbar()
    activity.binding?.retryButton?.setOnClickListener { retryConnection(activity, it) }

    // interstitialEnabled selects which source supplies the game list.
    if (activity.interstitialEnabled) {
        activity.callFetchGamesFromZop()
    } else {
        activity.callFetchGameJsonData()
    }


    // Banners are set up only when online and not ad-free. An already-loaded backfill native ad
    // fills bannerContainer unless collapsible banners are enabled, otherwise a placeholder is
    // added. Exceptions are only logged, and the top banner still loads afterwards.
    if (GameThemeUtils.isNetworkAvailable() && !GameThemeUtils.isAdFree(activity)) {
        try {
            if (!activity.collapsibleEnabled) {
                if (NativeAdAsBannerBackFillContainerForGame.getLoadedAd() != null) {
                    NativeAdAsBannerBackFillContainerForGame.showInContainer(activity.binding?.bannerContainer, activity)
                } else {
                    activity.callAddAdPlaceholder()
                }
            } else {
                activity.callAddAdPlaceholder()
            }
        } catch (e: Exception) {
            Log.d("gameads", "loadBanner:exp ${e.message}")
        }
        activity.callLoadTopBanner()
    }
}



/**
 * Opens the system wireless settings screen for a result, so the activity receives it with request
 * code 20210.
 */
private fun openWirelessSettings(activity: GameActivity, it: View) {
    activity.startActivityForResult(
        Intent(Settings.ACTION_WIRELESS_SETTINGS),
        20210
    )
}

/**
 * When online, this reopens the game from the current fields, each of which must be non-null
 * because !! throws otherwise. When offline, it only shows a toast.
 */
private fun retryConnection(activity: GameActivity, it: View) {


    if (GameThemeUtils.isNetworkAvailable()) {
        activity.openOnlineGame(
            activity,
            activity.featuredAdId!!,
            activity.lastTag!!,
            activity.mainAdId!!,
            activity.fallbackVersion!!,
            activity.gameTitleHint!!,
            activity.gameUrlHint!!,
            false
        )
    } else {
        Toast.makeText(activity, activity.getString(R.string.no_internet_for_retry), Toast.LENGTH_SHORT).show()
    }
}
