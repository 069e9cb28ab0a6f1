/*
 * Gson maps one app promotion record here, binding each property to the JSON key named in its
 * @SerializedName. Serializable lets the whole record be passed as an Intent or Bundle extra.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * app_name, card_bg_color and app_url are private, so from outside only app_title, description,
 * icon_url and package_name can be read.
 */
data class HomeAdDataResponse(
    @SerializedName("app_name")
    @Expose
    private val app_name: String? = null,

    @SerializedName("app_title")
    @Expose
    val app_title: String? = null,

    @SerializedName("description")
    @Expose
    val description: String? = null,

    @SerializedName("icon_url")
    @Expose
    val icon_url: String? = null,

    @SerializedName("card_bg_color")
    @Expose
    private val card_bg_color: String,

    @SerializedName("package_name")
    @Expose
    val package_name: String,

    @SerializedName("app_url")
    @Expose
    private val app_url: String
): Serializable {
}
