/*
 * Holds one queued playback entry (id, parentId, an IdType and a position) and carries it through
 * a Parcel. The Parcel constructor and writeToParcel must use the same field order: two longs,
 * then two ints. IdType travels as an int, written from idType.value and read back through
 * PlaylistUtils.IdType.fromValue. CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.ixrovel.music.helpers

import android.os.Parcel
import android.os.Parcelable
import com.ixrovel.music.playlist.PlaylistUtils

 class MusicPlaybackTrack : Parcelable {

    private var id: Long
    private var parentId: Long
    private var idType: PlaylistUtils.IdType
    private var position: Int

    /**
     * Reads must follow writeToParcel's order exactly, or every later field is misread.
     */
    constructor(`in`: Parcel) {
        this.id = `in`.readLong()
        this.parentId = `in`.readLong()
        this.idType = PlaylistUtils.IdType.fromValue(`in`.readInt())
        this.position = `in`.readInt()
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj is MusicPlaybackTrack) {
            // Two tracks are equal only when all four fields match.
            id == obj.id && parentId == obj.parentId && idType === obj.idType && position == obj.position
        } else {
            // For any other object, this falls back to the identity check inherited from Any.
            super.equals(obj)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(parentId)
        dest.writeInt(idType.value)
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        // Exposed as a public static field so the Android framework can find it by reflection
        @JvmField
        val CREATOR: Parcelable.Creator<MusicPlaybackTrack> = object : Parcelable.Creator<MusicPlaybackTrack> {
            override fun createFromParcel(source: Parcel): MusicPlaybackTrack {
                return MusicPlaybackTrack(source)
            }

            override fun newArray(size: Int): Array<MusicPlaybackTrack?> {
                // Yields an array of nulls that the framework fills one element at a time.
                return arrayOfNulls(size)
            }
        }
    }

}
