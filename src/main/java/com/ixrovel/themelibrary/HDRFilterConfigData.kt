/*
 * Gson model for filter config JSON: @SerializedName ties each field to its JSON key, and @Keep
 * stops shrinking from removing or renaming the class.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HDRFilterConfigData(

    @SerializedName("free_filter_indices")
    val freeFilterIndices: ArrayList<Int>?,

    @SerializedName("trial_time")
    var trialTimeInMinutes: Long = 0L,
    @SerializedName("show_dialog")
    var showDialog: Boolean = false

)
