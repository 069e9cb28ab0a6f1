/*
 * Opens a game by name, from its extracted local folder when that exists and online otherwise, and
 * starts a background download when needed. It takes the matching saved entry, looks up the
 * current version in gameDataList, derives the folder name from the id and version, and records it
 * with addSavedGame. Only then does it choose how to play, on the main thread.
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

suspend fun openOnlineGameAndDownloadGame(activity:GameActivity,
    name: String?,
    tag: String,
    gameTitle: String,
    gameImage: String,
    activityContext: Activity,
    gameCategory: String,
    gameType: String) {
    var folderName: String? = null
    var folderVersion: String? = null
    var zipFileName: String? = null
    var gameId: String? = null

    // Take the stored data of a saved game whose name contains the given name
    if (activity.gameObjectData?.savedGames != null && activity.gameObjectData?.savedGames?.size?:0 > 0) {
        // The loop never breaks, so if several saved names contain the given name, the last one
        // wins; an empty name matches nothing and leaves all four values null.
        for (gsdc in activity.gameObjectData?.savedGames!!) {
            if (!TextUtils.isEmpty(name) && gsdc.gameName?.contains(name!!) == true) {
                folderName = gsdc.folder // folder
                folderVersion = gsdc.version // version
                zipFileName = gsdc.zipFile //zipFileName
                gameId = gsdc.gameId //gameId

            }
        }
    }
    Log.d("gameoffline","openOnlineGameAndDownloadGame:1 ${tag}abc $gameId")

    Log.d(
        "gameoffline",
        "openOnlineGameAndDownloadGame:11 $folderName $folderVersion $zipFileName"
    )
    var oversion:String? = null
    // Searches every item of every data group and keeps the version of the first item whose id
    // equals gameId; with no match or no list, oversion stays null.
    activity.gameDataList?.let { gdcl->
        oversion  = gdcl.asSequence()
            .flatMap { gdc ->
                (gdc.data ?: emptyList()).asSequence()
            }
            .flatMap { data ->
                (data?.item ?: emptyList()).asSequence()
            }
            .firstOrNull { item ->
                item?.id == gameId
            }?.version
    }
    Log.d("gameoffline","openOnlineGameAndDownloadGame:find version $oversion")
    // Folder name is a hash of the game id and its version
    var hashFolder: String? = null
    var duplicate = false
    var filePath: File? = null

    // Any exception here, including from a null savedGames list, is swallowed, leaving duplicate
    // false.
    try {
        // For example, gameId g1 and version 3 give the input g1_3; a null id or version is
        // written as the text null.
        val input1 = gameId.toString() + "_" + oversion
        hashFolder = shortHash(input1, 17)
        val input2 = shortHash(gameId.toString(), 17)
        // callFindMatchingSave gets the saved games, a hash of the id alone and the current
        // version, and its result becomes the duplicate flag sent to the service.
        duplicate = activity.callFindMatchingSave(
            activity.gameObjectData?.savedGames!!,
            input2,
            oversion
        )
    } catch (_: Exception) {
        // Ignored
    }
    Log.d("gameoffline", "openOnlineGameAndDownloadGame: ${name}1 ${hashFolder}2 ${gameId}3 $oversion $zipFileName")
    Log.d("gameoffline", "openOnlineGameAndDownloadGame: ${activity.gameObjectData}")
    // Save updated local data set mapping this game to the folder

    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(gameId)) {
        // Saves the entry only when both a name and a gameId are present; null fields fall back to
        // empty strings.
        activity.gameObjectData?.addSavedGame(GameSaveDataClass(name ?: "",
            hashFolder,
            gameId ?: "",
            oversion,
            zipFileName))
    }

    // Check if already extracted folder exists
    val extractFolder = File(activity.gamesDirectory(), hashFolder!!)
    val alreadyDownloaded = extractFolder.exists()

    Log.d(
        "gameoffline",
        "checkduplicate: isDuplicateData 2 ${duplicate} ${activity.getMatchedGameName()}"
    )

    // A download starts only with a network connection, and only when a matching save was found or
    // the folder is missing.
    if ((duplicate || !alreadyDownloaded) && GameThemeUtils.isNetworkAvailable()
    ) {
        val intent = Intent(activity, GameDownloadService::class.java)
        intent.putExtra("folder-zipFile", zipFileName)
        intent.putExtra("game-folder", hashFolder)
        intent.putExtra("bool-folder-duplicate", duplicate)
        intent.putExtra("game-folder-duplicate", activity.getMatchedGameName())

        activity.startService(intent)
    }

    // The folder is checked again here rather than reusing alreadyDownloaded, and launching or
    // showing a dialog happens on the main thread.
    withContext(Dispatchers.Main) {
        // Try extracted folder first
        if (hashFolder != null) {
            filePath = File(activity.gamesDirectory(), hashFolder!!)
        }

        if (filePath?.exists() == true) {
            Log.d("gameoffline", "filePath.exists() from recent ")
            activity.callPlayFromLocalServer(
                hashFolder!!,
                name,
                gameTitle,
                gameImage,
                oversion,
                gameId
            )
        } else {
            Log.d("gameoffline", "filePath not .exists() from recent ")
            // Without the folder, the game is started online while still passing hashFolder; with
            // no network, the no-network dialog is shown instead.
            if (GameThemeUtils.isNetworkAvailable()
            ) {
                GamePlayActivity.startGame(
                    activityContext,
                    gameTitle,
                    name,
                    gameImage,
                    false,
                    hashFolder!!,
                    gameCategory,
                    activity.nightMode,
                    activity.fromNotificationId,
                    true,
                    true,
                    gameType,
                    activity.fromShortcut
                )
            } else {
                GameThemeUtils.showNoNetworkDialog(activity, activity.nightMode)
            }
        }
    }

}

/*
 * Decides how a game is launched for a GameActivity. In offline mode it opens the game through
 * GamePlayActivity once the local server is ready, and otherwise only reapplies night mode. Online
 * launches from the recent list are handed to fromRecentFlow on the IO dispatcher. Other online
 * launches do one of three things: play at once, play an already extracted folder under the
 * offline root through callPlayFromLocalServer, or start GameDownloadService together with
 * GamePlayActivity.startGamePlay. Along the way the activity's save set, night mode and matched
 * game name are shared state that is read and written.
 */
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
                        GameThemeUtils.isFullScreen,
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
