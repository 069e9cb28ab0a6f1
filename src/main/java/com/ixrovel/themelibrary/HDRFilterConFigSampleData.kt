/*
 * Returns a fixed sample JSON whose keys match those HDRFilterConfigData maps through
 * @SerializedName.
 */
package com.ixrovel.themelibrary

class HDRFilterConFigSampleData {
    fun getSampleConfigJson(): String {
        return """{
            "free_filter_indices" : [2,4],
            "trial_time" : 1,
            "show_dialog" : true
            }"""
    }
}
