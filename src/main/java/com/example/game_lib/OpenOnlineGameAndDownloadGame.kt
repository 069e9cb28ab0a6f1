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
import kotlinx.coroutines.Dispatchers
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
        "checkduplicate: isDuplicateData 2 ${duplicate} ${activity.getMatchedGameName}"
    )

    // A download starts only with a network connection, and only when a matching save was found or
    // the folder is missing.
    if ((duplicate || !alreadyDownloaded) && GameThemeUtils.isNetworkAvailable()
    ) {
        val intent = Intent(activity, GameDownloadService::class.java)
        intent.putExtra("folder-zipFile", zipFileName)
        intent.putExtra("game-folder", hashFolder)
        intent.putExtra("bool-folder-duplicate", duplicate)
        intent.putExtra("game-folder-duplicate", activity.getMatchedGameName)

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
