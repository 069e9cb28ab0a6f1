/*
 * Models scanned media as a closed set of six item kinds. Each kind carries a URI, a storage
 * label, a byte size, date text, a name, a mutable selection flag and a numeric date that defaults
 * to 0L. Only Image, Gif and Sticker can turn themselves into MediaStoreData. Because the class is
 * sealed, a `when` can cover every kind without an else branch.
 */
package com.example.asd_cleaner.cleaner.data

import android.net.Uri
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

sealed class MediaItem {

    /**
     * isSelected and date are constructor properties, so they count in equals, hashCode and copy:
     * two Images that differ only in selection compare unequal.
     */
    data class Image(
        val uri: Uri,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val name: String,
        val dateLong: Long = 0L
    ) : MediaItem() {

        /**
         * Builds the record from this item alone. The URI string is passed as both the second and
         * the last argument, and sizeLong, date and name pass straight through. The fourth
         * argument is null and the other numeric ones are zero. Gif and Sticker use this same
         * mapping.
         */
        fun toMediaStoreData(): MediaStoreData {
            return MediaStoreData(
                0L,
                uri.toString(),
                sizeLong,
                null,
                0L, 0L, 0,
                date,
                "",
                name,
                uri.toString()
            )
        }
    }

    data class Gif(
        val uri: Uri,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val name: String,
        val dateLong: Long = 0L
    ) : MediaItem() {

        fun toMediaStoreData(): MediaStoreData {
            return MediaStoreData(
                0L,
                uri.toString(),
                sizeLong,
                null,
                0L, 0L, 0,
                date,
                "",
                name,
                uri.toString()
            )
        }
    }

    data class Sticker(
        val uri: Uri,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val name: String,
        val dateLong: Long = 0L
    ) : MediaItem() {

        fun toMediaStoreData(): MediaStoreData {
            return MediaStoreData(
                0L,
                uri.toString(),
                sizeLong,
                null,
                0L, 0L, 0,
                date,
                "",
                name,
                uri.toString()
            )
        }
    }

    data class Video(
        val uri: Uri,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val name: String,
        val dateLong: Long = 0L
    ) : MediaItem()

    /**
     * Document and Audio declare name before uri, unlike the other kinds, so positional
     * construction must follow this order.
     */
    data class Document(
        val name: String,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val uri: Uri,
        val dateLong: Long = 0L
    ) : MediaItem()

    data class Audio(
        val name: String,
        val storage: String,
        val sizeLong: Long,
        var isSelected: Boolean = false,
        var date: String,
        val uri: Uri,
        val dateLong: Long = 0L
    ) : MediaItem()
}
