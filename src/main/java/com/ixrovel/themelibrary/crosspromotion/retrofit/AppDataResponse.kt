/*
 * Gson models for the cross-promotion feed: a message, a status and a list of AppInfoData, each
 * with an app's name, package, link, icon, banner and detail text.
 */
package com.ixrovel.themelibrary.crosspromotion.retrofit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppDataResponse(
    @SerializedName("message")
    @Expose
    val response: String?,
    @SerializedName("status")
    @Expose
    val status: Int?,
    @SerializedName("data")
    @Expose
    val appDataList: List<AppInfoData>
) : Serializable {
    /**
     * isShown has no serialized feed key; it is local state that defaults to false.
     */
    data class AppInfoData(
        @SerializedName("app_name")
        @Expose
        val appName: String?,
        @SerializedName("package_name")
        @Expose
        val packageName: String?,
        @SerializedName("app_url")
        @Expose
        val appUrl: String?,
        @SerializedName("icon_url")
        @Expose
        val iconUrl: String?,
        @SerializedName("app_banner_url")
        @Expose
        val appBannerUrl:String?,
        @SerializedName("app_detail")
        @Expose
        val appDetail:String?,
        var isShown:Boolean =false,
    )
}
