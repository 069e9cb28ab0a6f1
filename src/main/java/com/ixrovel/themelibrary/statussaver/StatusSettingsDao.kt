/*
 * Room access to the status_settings table: reads one setting's value by key, and inserts rows,
 * replacing any row with the same key.
 */
package com.ixrovel.themelibrary.statussaver

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StatusSettingsDao {
    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT value FROM status_settings WHERE `key` = :key LIMIT 1")
    suspend fun findByKey(key: String): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(setting: StatusSettingsEntity)
}
