package com.example.game_lib.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity
data class GameEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val title: String,
    val url: String,
    val icon: String,
    val version: String?,
    val timesTamp: Long
)
