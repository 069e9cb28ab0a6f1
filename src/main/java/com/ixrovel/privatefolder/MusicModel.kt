/*
 * Holds one music item's id, name, path, content URI, location and modification time, and two
 * models are equal only when all six properties match.
 */
package com.ixrovel.privatefolder

import android.net.Uri
import java.io.Serializable

class MusicModel(
    val id : Long,
    var filename: String?,
    val filePath: String,
    val uri: Uri?,
    var fileLocation: String? = null,
    var lastModified: Long = 0L,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicModel) return false

        if (id != other.id) return false
        if (filename != other.filename) return false
        if (filePath != other.filePath) return false
        if (uri != other.uri) return false
        if (fileLocation != other.fileLocation) return false
        if (lastModified != other.lastModified) return false

        return true
    }

    /**
     * Combines the same six properties as equals with a multiplier of 31 and counts null as 0;
     * filename, fileLocation and lastModified are var, so changing one after the object is stored
     * in a hash set or used as a map key changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (filename?.hashCode() ?: 0)
        result = 31 * result + filePath.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + (fileLocation?.hashCode() ?: 0)
        result = 31 * result + lastModified.hashCode()
        return result
    }

    override fun toString(): String {
        return "MusicModel(id=$id, filename=$filename, filePath=$filePath, uri=$uri, fileLocation=$fileLocation, lastModified=$lastModified)"
    }
}
