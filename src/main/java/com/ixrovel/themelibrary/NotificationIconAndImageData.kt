/*
 * Gson maps notification extras here: an integer large_icon and a big_image string, each null when
 * its key is absent.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NotificationIconAndImageData(

    @SerializedName("large_icon")
    @Expose
    val largeIcon: Int?=null,

    @SerializedName("big_image")
    @Expose
    val bigImage: String?=null
): Serializable{
}
