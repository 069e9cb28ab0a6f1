/*
 * Holds a playlist's id, name, song count, data path and first thumbnail path, and can be written
 * to and read from a Parcel. Equality uses only id and name, so two instances with different
 * counts or paths compare equal and hash alike.
 */
package com.ixrovel.music.playlist

import android.os.Parcel
import android.os.Parcelable

class Playlist(val id: Long, val name: String?, var songCount: Int, var data: String?) : Parcelable {
    var firstThumbnailPath: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    protected constructor(input: Parcel) : this(
        input.readLong(),
        input.readString(),
        input.readInt(),
        input.readString()) {
        firstThumbnailPath = input.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val playlist = other as Playlist
        if (id != playlist.id) return false
        return if (name != null) name == playlist.name else playlist.name == null
    }

    override fun hashCode(): Int {
        // Computed as a Long and then truncated to Int. For example, id 2 with a name hash of 100
        // gives 2*31+100 = 162, and a null name adds 0.
        return (id * 31 + (name?.hashCode() ?: 0)).toInt()
    }

    override fun toString(): String {
        return "Playlist{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", songCount=" + songCount +
                ", firstThumnailPath='" + firstThumbnailPath + '\'' +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(songCount)
        dest.writeString(data)
        dest.writeString(firstThumbnailPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
            // Rebuilds the playlist through the Parcel constructor, which mirrors writeToParcel.
            override fun createFromParcel(source: Parcel): Playlist = Playlist(source)
            override fun newArray(size: Int): Array<Playlist?> = arrayOfNulls(size)
        }
    }
}
