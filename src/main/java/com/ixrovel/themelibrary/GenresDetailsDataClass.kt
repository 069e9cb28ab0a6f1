/*
 * Gson model for one item inside a genre, mapping five snake_case JSON keys to lateinit properties
 * and defining value equality over all five.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GenresDetailsDataClass {
    @SerializedName("item_name")
    @Expose
    lateinit var itemName: String

    @SerializedName("item_id")
    @Expose
    lateinit var itemId: String

    /**
     * Holds the list under the "item_playlist_id" key; it is a mutable java.util.ArrayList, so any
     * holder can change it and thereby change this object's hashCode.
     */
    @SerializedName("item_playlist_id")
    @Expose
    lateinit var itemPlaylistName: ArrayList<String>

    @SerializedName("item_background_color")
    @Expose
    lateinit var itemBackColor: String

    @SerializedName("item_color")
    @Expose
    lateinit var itemColor: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenresDetailsDataClass) return false

        if (itemName != other.itemName) return false
        if (itemId != other.itemId) return false
        if (itemPlaylistName != other.itemPlaylistName) return false
        if (itemBackColor != other.itemBackColor) return false
        if (itemColor != other.itemColor) return false

        return true
    }

    /**
     * Folds each field as result = 31 * result + field.hashCode() in equals order, so with field
     * hashes 1, 2, 3, 4, 5 the result is (((1*31+2)*31+3)*31+4)*31+5 = 986115; Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + itemPlaylistName.hashCode()
        result = 31 * result + itemBackColor.hashCode()
        result = 31 * result + itemColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenresDetailsDataClass(itemName=$itemName, itemId=$itemId, itemPlaylistName=$itemPlaylistName, itemBackColor=$itemBackColor, itemColor=$itemColor)"
    }
}
