package com.example.game_lib

import androidx.annotation.Keep

/**
 * A game kept for offline play: its title, the folder it is unpacked into (named from its id and
 * version) and its id.
 */
@Keep
data class GameSaveDataClass(
    val title: String,
    val folderId: String,
    val gameId: String
)
