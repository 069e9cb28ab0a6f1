/*
 * Holds one subtitle's file name and download link. Gson fills them from the JSON keys in the
 * SerializedName annotations. Parcelling writes the two strings in field order and reads them back
 * in the same order.
 */
package com.quararia.opensubtitlesandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One subtitle file of an OpenSubtitles search result. CREATOR also reads the JSON array that the
 * search returns.
 */
data class OpenSubtitleItem(
    @SerializedName("SubFileName") val subFileName: String?,
    @SerializedName("SubDownloadLink") val subDownloadLink: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: name first, then link.
        dest.writeString(subFileName)
        dest.writeString(subDownloadLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OpenSubtitleItem>,
        ResponseDeserializable<Array<OpenSubtitleItem>> {

        /**
         * Both reads may give null, which the nullable fields accept.
         */
        override fun createFromParcel(source: Parcel): OpenSubtitleItem =
            OpenSubtitleItem(source.readString(), source.readString())

        override fun newArray(size: Int): Array<OpenSubtitleItem?> = arrayOfNulls(size)

        /**
         * Expects a JSON array of objects; keys other than the two annotated ones are ignored and
         * missing ones leave the field null.
         */
        override fun deserialize(content: String): Array<OpenSubtitleItem>? =
            Gson().fromJson(content, Array<OpenSubtitleItem>::class.java)
    }
}
