package com.ixrovel.themelibrary.statussaver

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Inserting an existing key replaces its row, so insert doubles as update.
 */
@Dao
interface StatusSettingsDao {
    @Query("SELECT * FROM status_settings WHERE `key` = :key")
    suspend fun findByKey(key: String): StatusSettingsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(setting: StatusSettingsEntity)
}
