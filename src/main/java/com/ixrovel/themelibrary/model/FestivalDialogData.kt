/*
 * Describes a festival dialog's title, text, festival name and button color, plus a visibility
 * flag and time, each read from its SerializedName JSON key.
 */
package com.ixrovel.themelibrary.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from renaming or removing these fields, which reflection-based JSON
 * mapping relies on.
 */
@Keep
data class FestivalDialogData(
    @Expose
    @SerializedName("title")
    val title: String,

    @Expose
    @SerializedName("description")
    val description: String,

    @Expose
    @SerializedName("festival_name")
    val festivalName: String,

    @Expose
    @SerializedName("action_btn_color")
    val actionButtonColor: String,

    @Expose
    @SerializedName("visibility_status")
    val visibilityStatus: Boolean,

    @Expose
    @SerializedName("visibility_time")
    val visibilityTime: Long
)
