package com.example.game_lib.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per game url, so playing a game again replaces its row.
 */
@Entity
data class GameEntity(
    var id: Int = 0,
    val title: String,
    @PrimaryKey val url: String,
    val icon: String,
    val version: String?,
    val timesTamp: Long
)
