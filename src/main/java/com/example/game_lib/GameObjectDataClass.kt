/*
 * Keeps the offline game list in memory and moves it to and from a JSON string in preferences:
 * load replaces savedGames from storage, addGame edits it, and save writes it back.
 */
package com.example.game_lib

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The games kept for offline play, stored as JSON in the game preferences.
 */
@Keep
class GameObjectDataClass {

    var savedGames: HashSet<GameSaveDataClass>? = null

    fun addGame(game: GameSaveDataClass) {
        // Creates the set on first use. An existing entry with the same folderId is replaced
        // rather than added twice.
        val games = savedGames ?: HashSet<GameSaveDataClass>().also { savedGames = it }
        games.removeAll { it.folderId == game.folderId }
        games.add(game)
    }

    fun load(context: Context): GameObjectDataClass {
        val json = GameAppThemePrefrences.getString(context, SAVED_GAMES_KEY, "")
        // A missing, empty or unparsable value yields an empty set instead of an error.
        savedGames = try {
            if (json.isNullOrEmpty()) HashSet()
            else Gson().fromJson(json, object : TypeToken<HashSet<GameSaveDataClass>>() {}.type)
        } catch (e: Exception) {
            HashSet()
        }
        // Returns this so that load can be chained on a new instance.
        return this
    }

    fun save(context: Context) {
        // A null set is written as an empty JSON array.
        GameAppThemePrefrences.putString(context, SAVED_GAMES_KEY, Gson().toJson(savedGames ?: HashSet<GameSaveDataClass>()))
    }

    companion object {
        private const val SAVED_GAMES_KEY = "saved_offline_games"
    }
}
