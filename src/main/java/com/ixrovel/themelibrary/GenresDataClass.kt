/*
 * Gson model for one genre: a name read from the "genere_name" key and a list of detail entries
 * from "genere_data", with equals, hashCode and toString written out over both fields.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GenresDataClass {
    @SerializedName("genere_name")
    @Expose
    lateinit var genresName: String

    @SerializedName("genere_data")
    @Expose
    lateinit var genresDetailDataClass: List<GenresDetailsDataClass>
    /**
     * Lists compare element by element through GenresDetailsDataClass.equals; calling this,
     * hashCode or toString before Gson sets both lateinit fields throws
     * UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenresDataClass) return false

        if (genresName != other.genresName) return false
        if (genresDetailDataClass != other.genresDetailDataClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = genresName.hashCode()
        result = 31 * result + genresDetailDataClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenresDataClass(genresName=$genresName, genresDetailDataClass=$genresDetailDataClass)"
    }
}
