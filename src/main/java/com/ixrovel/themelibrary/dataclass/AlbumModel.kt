/*
 * Holds one album's id, name, artist and song count, all nullable, with equality, hashing and text
 * form based on those four values. Only artist can change after construction; the other fields are
 * set through the four-argument constructor and read through id, name and songCount.
 */
package com.ixrovel.themelibrary.dataclass

class AlbumModel {
    private var albumid: Long? = null
    private var albumname: String? = null
    var artist: String? = null
    private var songcount: Int? = null

    /**
     * Leaves every field null.
     */
    constructor()

    constructor(albumid: Long?, albumname: String?, artist: String?, songcount: Int?) {
        this.albumid = albumid
        this.albumname = albumname
        this.artist = artist
        this.songcount = songcount
    }

    val id: Long? get() = albumid
    val name: String? get() = albumname
    val songCount: Int? get() = songcount


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AlbumModel) {
            return false
        }

        // The is-check above already rules out null and other types, so this cast and the !! below
        // cannot throw.
        val otherObj = other as AlbumModel?

        if (albumid != otherObj!!.albumid) {
            return false
        }

        if (this.albumname != otherObj.albumname) {
            return false
        }

        if (this.artist != otherObj.artist) {
            return false
        }

        return songcount == otherObj.songcount
    }


    /**
     * Combines the same four fields equals compares, so equal albums hash alike; a null field adds
     * 0, and changing artist later changes the hash.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + (if (albumid == null) 0 else albumid.hashCode())
        result = prime * result + if (albumname == null) 0 else albumname.hashCode()
        result = prime * result + if (artist == null) 0 else artist.hashCode()
        result = prime * result + if (songcount == null) 0 else songcount.hashCode()
        return result
    }



    override fun toString(): String {
        return "AlbumModel(albumid=$albumid, albumname=$albumname, artist=$artist, songcount=$songcount)"
    }



}
