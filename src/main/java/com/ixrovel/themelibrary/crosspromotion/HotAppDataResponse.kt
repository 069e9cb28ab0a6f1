/*
 * Gson model of the remote "hot apps" / cross-promotion lists (cp_data, the games data and the
 * cross promo apps): a status, a message and a list of AppInfoData entries.
 */
package com.ixrovel.themelibrary.crosspromotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HotAppDataResponse(
    @SerializedName("message")
    @Expose
    val message: String? = null,
    @SerializedName("status")
    @Expose
    val status: Int? = null,
    @SerializedName("data")
    @Expose
    val appInfoList: List<AppInfoData>? = null
) : Serializable {

    /** The promoted apps (same list as [appInfoList]). */
    fun getApps(): List<AppInfoData>? = appInfoList

    /**
     * One promoted app or web game. [appLink] opens the store page; a web game ([isWebGame])
     * opens [gameUrl] in the in-app game view instead.
     */
    data class AppInfoData(
        @SerializedName("app_name")
        @Expose
        val appName: String? = null,
        @SerializedName("package_name")
        @Expose
        val packageName: String? = null,
        @SerializedName("app_url")
        @Expose
        val appLink: String? = null,
        @SerializedName("icon_url")
        @Expose
        val iconUrl: String? = null,
        @SerializedName("app_banner_url")
        @Expose
        val appBannerUrl: String? = null,
        @SerializedName("app_detail")
        @Expose
        val appDetail: String? = null,
        @SerializedName("is_web_game")
        @Expose
        val isWebGame: Boolean = false,
        @SerializedName("game_url")
        @Expose
        val gameUrl: String? = null
    ) : Serializable
}
