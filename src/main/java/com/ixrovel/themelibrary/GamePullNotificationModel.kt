package com.ixrovel.themelibrary

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One "play this game" notification served in remote config (a JSON array, see
 * RemotConfigUtils.getGamePullNotificationData). [gameUrl] opens the web game; [zipFileUrl] and
 * [gameVersion] describe the offline package.
 */
data class GamePullNotificationModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("big_image") val bigImage: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("game_name") val gameName: String? = null,
    @SerializedName("game_url") val gameUrl: String? = null,
    @SerializedName("game_version") val gameVersion: String? = null,
    @SerializedName("zip_file_url") val zipFileUrl: String? = null,
    @SerializedName("toolbar_title") val toolbarTitle: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("extra") val extra: String? = null
) : Serializable {
    /** What the notification opens: the game page. */
    val landingValue: String? get() = gameUrl
}
