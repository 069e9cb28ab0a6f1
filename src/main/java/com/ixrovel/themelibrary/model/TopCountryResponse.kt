/*
 * Models a Gson-parsed response made of nullable header settings plus a list of items, each
 * carrying a title, image and playlist id.
 */
package com.ixrovel.themelibrary.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopCountryResponse(
    @Expose @SerializedName("header_title") var headerTitle: String?,
    @Expose @SerializedName("header_img") var showHeaderImage: String?,
    @Expose @SerializedName("header_img_color") var headerImgColor: String?,
    @Expose @SerializedName("show_item_title") var showItemTitle: Boolean?,
    @Expose @SerializedName("list") var list:ArrayList<TopCountryData>
    ) : Serializable {
    /**
     * Also implements Serializable, because Java serialization of the outer object must serialize
     * every element of its list.
     */
    data class TopCountryData(
        @Expose @SerializedName("itemTitle") var itemTitle: String?,
        @Expose @SerializedName("itemImage")var itemImage: String?,
        @Expose @SerializedName("itemPlaylistId")var itemPlaylistId: String?
    ) : Serializable
}
