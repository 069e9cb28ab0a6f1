package com.ixrovel.edit

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImageDao {
    /**
     * A row with an existing Id is overwritten; the return value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(imageEntity: ImageModal?): Long

    /**
     * Loads the whole table in one query.
     */
    @Query("SELECT * FROM Image_Table")
    fun getAll(): List<ImageModal>?

    /** Same as getAll, for the home screen's image cache. */
    fun getAllImages(): List<ImageModal>? = getAll()
}
