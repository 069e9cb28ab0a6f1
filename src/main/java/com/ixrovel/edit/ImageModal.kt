/*
 * Room row of Image_Table holding an image string plus nullable track, artist, genre and edit
 * columns, and Serializable for Java serialization.
 */
package com.ixrovel.edit

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Because id is the primary key, a REPLACE insert in ImageDao overwrites any row with the same id.
 */
@Keep
@Entity(tableName = "Image_Table")
data class ImageModal(
    @ColumnInfo(name = "Id") @PrimaryKey val id: Long?,
    @ColumnInfo(name = "Image") val image: String?,
    @ColumnInfo(name = "Trackname") val trackname: String?,
    @ColumnInfo(name = "Artistname") val artistname: String?,
    @ColumnInfo(name = "Generes") val generes: String?,
    @ColumnInfo(name = "trackno") val trackno: String?,
    @ColumnInfo(name = "com/ixrovel/edit") val edit: String?,
    @ColumnInfo(name = "edit1") val edit1: String?
) : Serializable
