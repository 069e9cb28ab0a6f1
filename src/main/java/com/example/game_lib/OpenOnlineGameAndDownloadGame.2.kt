/*
 * Decides how a game is launched for a GameActivity. In offline mode it opens the game through
 * GamePlayActivity once the local server is ready, and otherwise only reapplies night mode. Online
 * launches from the recent list are handed to fromRecentFlow on the IO dispatcher. Other online
 * launches do one of three things: play at once, play an already extracted folder under the
 * offline root through callPlayFromLocalServer, or start GameDownloadService together with
 * GamePlayActivity.startGamePlay. Along the way the activity's save set, night mode and matched
 * game name are shared state that is read and written.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.util.HashSet
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * zipUrl and ZipUrl are separate parameters. zipUrl is only passed through to the play screens,
 * while ZipUrl feeds the folder hashes, the save record and fromRecentFlow.
 */
private fun openOnlineGameAndDownloadGame(
    activity: GameActivity,
    hostActivity: Activity,
    GAME_NAME: String,
    GAME_URL: String,
    zipUrl: String,
    from_shortcutId: String,
    fromRecent: Boolean?,
    unavailable_url: String?,
    ZipUrl: String
) {
    // Offline mode never starts a download; without a ready local server the game is not opened
    // and only night mode is reapplied.
    if (activity.getOfflineMode()) {
        if (GameThemeUtils.isLocalServerReady()) {
            Log.d(
                "GamePlaycheck",
                "openOnlineGameAndDownloadGame: " + activity.getGameFromHomeFlag() + " + " + activity.getFromNotification()
            )
            GamePlayActivity.openGamePlay(
                hostActivity,
                GAME_NAME,
                GAME_URL,
                zipUrl,
                GameThemeUtils.isFullScreen,
                false,
                activity.getNightMode(),
                activity.getGameFromHomeFlag()!!,
                activity.getFromShortcut(),
                from_shortcutId
            )
            // Only a launch flagged as coming from home closes this activity after the play screen
            // is opened.
            if (activity.getGameFromHomeFlag() == true) {
                activity.finish()
            }
        } else {
            GameThemeUtils.applyNightMode(
                activity, activity.getNightMode()
            )
        }
    } else {
        if (fromRecent == true) {
            Log.d("gameoffline", "fromRecent: ")

            // These holders start empty and go to fromRecentFlow on the IO dispatcher; this
            // function never reads them back.
            val recentKeyHash = Ref.ObjectRef<Any?>()
            val urlFavourite = Ref.ObjectRef<Any?>()
            val godc = Ref.ObjectRef<Any?>()
            val cacheFolder = Ref.ObjectRef<Any?>()
            val zipName = Ref.ObjectRef<Any?>()
            val bannerIcon = Ref.ObjectRef<Any?>()
            val isDuplicateData = Ref.BooleanRef()
            CoroutineScope(Dispatchers.IO).launch {
                fromRecentFlow(
                    activity,
                    GAME_URL,
                    recentKeyHash,
                    godc,
                    cacheFolder,
                    zipName,
                    ZipUrl,
                    bannerIcon,
                    isDuplicateData,
                    urlFavourite,
                    GAME_NAME,
                    zipUrl,
                    hostActivity,
                    unavailable_url,
                    from_shortcutId
                )
            }
        } else {
            Log.d("gameoffline", "openOnlineGameAndDownloadGame:zip file check  $unavailable_url")
            // The immediate-play branch is taken only when unavailable_url is non-null and empty;
            // a null or non-empty value goes to the folder check and download path.
            if (unavailable_url != null && unavailable_url.length == 0) {
                if (GameThemeUtils.isLocalServerReady()) {
                    GamePlayActivity.openGamePlay(
                        hostActivity,
                        GAME_NAME,
                        GAME_URL,
                        zipUrl,
                        activity.getFromNotification(),
                        false,
                        activity.getNightMode(),
                        activity.getGameFromHomeFlag()!!,
                        activity.getFromShortcut(),
                        from_shortcutId
                    )

                } else {
                    GameThemeUtils.applyNightMode(
                        activity, activity.getNightMode()
                    )
                }
            } else {

                // Hashing, the save-set update and the file-system check run on the IO dispatcher,
                // while local play and night-mode changes switch to Main.
                CoroutineScope(Dispatchers.IO).launch {
                    // Coming from a shortcut or a notification: apply the saved night mode
                    if (activity.getFromShortcut() || activity.getFromNotification()) {
                        activity.setNightMode(GameThemeUtils.isNightModeEnabled(activity))
                    }
                    // folderToServe mixes ZipUrl with from_shortcutId, so one zip opened from two
                    // shortcuts gets two folders. ZipName hashes ZipUrl alone and is the key
                    // callFindMatchingSave matches on.
                    val folderToServe = shortHash("$ZipUrl" + "_" + from_shortcutId, 17)
                    val ZipName = shortHash("$ZipUrl", 17)

                    // The set is created on first use so addSave and the duplicate lookup below
                    // both have a set to work on.
                    if (activity.getGameObjectData()?.saveSet == null) {
                        activity.getGameObjectData()?.saveSet = HashSet()
                    }
                    // A save record is added only when both URLs are non-empty, but the duplicate
                    // lookup still runs in either case.
                    if (!TextUtils.isEmpty(GAME_URL) && !TextUtils.isEmpty(ZipUrl)) {
                        activity.getGameObjectData()
                            ?.addSave(
                                GameSaveDataClass(
                                    GAME_URL,
                                    folderToServe,
                                    ZipUrl,
                                    from_shortcutId,
                                    unavailable_url
                                )
                            )
                    }

                    val isDuplicateData = activity.callFindMatchingSave(
                        activity.getGameObjectData()?.saveSet!!, ZipName, from_shortcutId
                    )
                    Log.d(
                        "gameoffline",
                        "checkduplicate: isDuplicateData " +
                                " " + isDuplicateData + " " + activity.getMatchedGameName()
                    )

                    val offlineGamesRoot: String = getOfflineRootPath(activity)
                    // Whether this folder exists under the offline root is the only thing that
                    // decides between local play and a download.
                    val folderFile = File(offlineGamesRoot, folderToServe)
                    val exists = folderFile.exists()

                    if (exists == true) {
                        Log.d("gameoffline", "game available for offline ")
                        withContext(Dispatchers.Main) {
                            activity.callPlayFromLocalServer(
                                folderToServe,
                                GAME_URL,
                                GAME_NAME,
                                zipUrl,
                                from_shortcutId,
                                ZipUrl
                            )
                        }
                    } else {
                        Log.d("gameoffline", "game not available for offline now ")
                        // The service receives the download URL, the target folder name, the
                        // duplicate result and the matched name. The play screen then starts
                        // straight away with that folder, without waiting for the download to
                        // finish.
                        if (GameThemeUtils.isLocalServerReady()) {
                            val downloadIntent =
                                Intent(activity, GameDownloadService::class.java).apply {
                                    putExtra("folder-zipFile", unavailable_url)
                                    putExtra("game-folder", folderToServe)
                                    putExtra("bool-folder-duplicate", isDuplicateData)
                                    putExtra("game-folder-duplicate", activity.getMatchedGameName())
                                }
                            activity.startService(downloadIntent)
                            Log.d(
                                "shortcutSet",
                                "openOnlineGameAndDownloadGame:fg " + from_shortcutId + " " + unavailable_url
                            )
                            GamePlayActivity.startGamePlay(
                                hostActivity,
                                GAME_NAME,
                                GAME_URL,
                                zipUrl,
                                false,
                                folderToServe,
                                unavailable_url,
                                activity.getNightMode(),
                                activity.getFromNotification(),
                                true,
                                false,
                                from_shortcutId,
                                activity.getFromShortcut()
                            )

                        } else {
                            // Without a ready local server nothing is launched, and night mode is
                            // reapplied on the main thread.
                            withContext(Dispatchers.Main) {
                                GameThemeUtils.applyNightMode(
                                    activity, activity.getNightMode()
                                )
                            }

                        }
                    }

                }
            }
        }
    }
}
