/*
 * Models festival card content parsed from JSON: a header image, a first card, a link and a list
 * of nested country items, each field bound to its JSON key through SerializedName.
 */
package com.ixrovel.themelibrary.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being Serializable also requires the nested TopCountryData to be Serializable, since list holds
 * those items.
 */
data class FestivalCardData(
    @Expose
    @SerializedName("header_img") var headerImg: String?,
    @Expose
    @SerializedName("first_card") var firstCard: String?,
    @Expose
    @SerializedName("url") var url: String?,
    @Expose
    @SerializedName("list") var list: ArrayList<TopCountryData>
) : Serializable {
    data class TopCountryData(
        @Expose
        @SerializedName("itemTitle") var itemTitle: String?,
        @Expose
        @SerializedName("itemImage") var itemImage: String?,
        @Expose
        @SerializedName("url") var url: String?,
        @Expose
        @SerializedName("itemDescription") var itemDescription: String?,
        @Expose
        @SerializedName("itemImage2") var itemImage2: String?,
        @Expose
        @SerializedName("itemImage3") var itemImage3: String?

    ) : Serializable
}
