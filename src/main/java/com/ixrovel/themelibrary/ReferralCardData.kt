/*
 * Gson-mapped model of a referral card's image, share link, message, headings and button color,
 * keyed by snake_case JSON names.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.SerializedName

/**
 * When built without arguments, the card is visible and every string field is null.
 */
data class ReferralCardData(

    @SerializedName("visibility_status")
    val visibilityStatus: Boolean = true,

    @SerializedName("image_url")
    val imageUrl: String? = null,

    @SerializedName("share_url")
    val shareUrl: String? = null,

    @SerializedName("share_msg")
    val shareMsg: String? = null,

    @SerializedName("app_logo_url")
    val appLogoUrl: String? = null,

    @SerializedName("app_image_url")
    val appImageUrl: String? = null,

    @SerializedName("app_heading")
    val appHeading: String? = null,

    @SerializedName("app_subheading")
    val appSubheading: String? = null,

    @SerializedName("app_button_color")
    val appButtonColor: String? = null
)
