/*
 * Generic Room DAO contract. Inserting a row whose primary key already exists replaces it, and
 * delete removes the row matching the given object.
 */
package com.zenlalin.core_pulgin.core.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    @Delete
    fun delete(obj: T)
}
