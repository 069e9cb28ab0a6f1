/*
 * Gson maps the content of an update prompt: two text lines, flags for targeting a new app and for
 * showing a skip button, the action button's label and URL, an image URL and a version code.
 */
package com.ixrovel.themelibrary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Nullable fields default to null. imageUrl, actionBtnUrl and versionCode have no defaults, so
 * building this in code requires all three, and versionCode is held as text.
 */
data class UpdateDialogResponse(


    @SerializedName("text_1")
    @Expose
    val text1: String? = null,

    @SerializedName("text_2")
    @Expose
    val text2: String? = null,

    @SerializedName("is_for_new_app")
    @Expose
    val isForNewApp: Boolean? = null,

    @SerializedName("is_skip_btn_visible")
    @Expose
    val isSkipBtnVisible: Boolean? = null,

    @SerializedName("action_btn_text")
    @Expose
    val actionBtnText: String? = null,

    @SerializedName("image_url")
    @Expose
    val imageUrl: String,

    @SerializedName("action_btn_url")
    @Expose
    val actionBtnUrl: String,


    @SerializedName("version_code")
    @Expose
    val versionCode: String
): Serializable {
}
