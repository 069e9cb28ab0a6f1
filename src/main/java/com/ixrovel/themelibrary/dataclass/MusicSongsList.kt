/*
 * Describes one song with read-only, nullable fields: its ids, artist, album, title, file path,
 * thumbnail Uri and duration. Equality, hashing and the text form all use the same nine fields,
 * comparing by value much as a generated data class would.
 */
package com.ixrovel.themelibrary.dataclass

import android.net.Uri

class MusicSongsList(
    val id: Long?,
    val artist: String?,
    val album: String?,
    val title: String?,
    val filePath: String?,
    val albumId: Long?,
    val artistId: Long?,
    val thubnail: Uri?,
    val Duration: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MusicSongsList) {
            return false
        }

        // The is-check above already rules out null and other types, so this cast and the !! below
        // cannot throw.
        val otherObj = other as MusicSongsList?

        if (id != otherObj!!.id) {
            return false
        }

        if (artist != otherObj.artist) {
            return false
        }

        if (album != otherObj.album) {
            return false
        }

        if (title != otherObj.title) {
            return false
        }

        if (filePath != otherObj.filePath) {
            return false
        }

        if (albumId != otherObj.albumId) {
            return false
        }
        if (artistId != otherObj.artistId) {
            return false
        }

        if (thubnail != otherObj.thubnail) {
            return false
        }
        // Reached only when the eight fields above all match, so the result then depends on
        // Duration alone.
        return if (Duration != otherObj.Duration) {
            false
        } else true

    }

    /**
     * Folds each field into a running total, multiplying by 31 before adding the next field's
     * hash, with null adding 0. The nine fields match those equals checks, so equal songs always
     * share a hash.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + if (id == null) 0 else id.hashCode()
        result = prime * result + if (artist == null) 0 else artist.hashCode()
        result = prime * result + if (album == null) 0 else album.hashCode()
        result = prime * result + if (title == null) 0 else title.hashCode()
        result = prime * result + if (filePath == null) 0 else filePath.hashCode()
        result = prime * result + if (albumId == null) 0 else albumId.hashCode()
        result = prime * result + if (artistId == null) 0 else artistId.hashCode()
        result = prime * result + if (thubnail == null) 0 else thubnail.hashCode()
        result = prime * result + if (Duration == null) 0 else Duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "MusicSongsList(id=$id, artist=$artist, album=$album, title=$title, filePath=$filePath, albumId=$albumId, artistId=$artistId, thubnail=$thubnail, Duration=$Duration)"
    }

}
