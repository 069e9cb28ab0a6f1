/*
 * Gson-mapped settings, with one item per feature key such as crop, lyrics or mp3 conversion. Each
 * item holds its threshold, ad type, coins and option as raw strings. The two extension functions
 * turn the numeric strings into Long values, and they handle parse failures differently.
 */
package com.ixrovel.themelibrary.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A null opt_option gives null. A string that cannot be parsed falls back to 0L, so "abc" yields 0
 * rather than null.
 */
fun PremiumThresholdModal.ItemModal.optOption() : Long? {
    return try {
        this.opt_option?.toLong()
    }catch (e:Throwable) {
        0L
    }
}

/**
 * A null threshold gives null, and so does a string that cannot be parsed. For example, "abc"
 * yields null and "500" yields 500.
 */
fun PremiumThresholdModal.ItemModal.threshold() : Long? {
    return try {
        this.threshold?.toLong()
    }catch (e:Throwable) {
         null
    }
}

/**
 * Serializable so the whole settings object can be passed in Android bundles or intents. Each
 * constructor argument maps to the JSON key named in its SerializedName annotation.
 */
data class PremiumThresholdModal(
    @Expose
    @SerializedName("crop")
    var crop: ItemModal,
    @Expose
    @SerializedName("lyrics")
    var lyrics: ItemModal,
    @Expose
    @SerializedName("filter_duplicate")
    var filter_duplicate: ItemModal,

    @Expose
    @SerializedName("cut_video")
    var cut_video: ItemModal,

    @Expose
    @SerializedName("fingerprint_in_vl")
    var fingerprint_in_vl: ItemModal,

    @Expose
    @SerializedName("mp3_converter")
    var mp3converter: ItemModal): Serializable {
    /**
     * Every field is a nullable String, so numeric values stay as text until optOption or
     * threshold parse them.
     */
    data class ItemModal(
        @Expose
        @SerializedName("threshold")
        var threshold: String?,
        @Expose
        @SerializedName("ad_type")
        var ad_type: String?,
        @Expose
        @SerializedName("coins")
        var coins: String?,
        @Expose
        @SerializedName("opt_option")
        var opt_option: String?

        ) :Serializable
}
