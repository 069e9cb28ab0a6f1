/*
 * Groups how-to-use entries by platform: the fb and insta JSON arrays each become a list of Data
 * items.
 */
package com.ixrovel.themelibrary.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HowToUseResponse(
    @Expose
    @SerializedName("fb")
    var fbData: ArrayList<Data>,

    @Expose
    @SerializedName("insta")
    var instaData: ArrayList<Data>
) : Serializable
