/*
 * Gson model of a JSON object whose "data" array lists videos, each with a title, subtitle and
 * video_url.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class YtVideoResponse(

    @Expose
    @SerializedName("data")
    val data: List<YtVideoModel>?,

    ) : Serializable {

    /** The help videos (same list as [data]). */
    val videoList: List<YtVideoModel>? get() = data

    /**
     * Every field is nullable, so a missing JSON key leaves that field null.
     */
    data class YtVideoModel(

        @Expose
        @SerializedName("title")
        val title: String?,
        @Expose
        @SerializedName("subtitle")
        val subtitle: String?,
        @Expose
        @SerializedName("video_url")
        val video_url: String?
    )
}
