/*
 * Holds one filter card's filter, title, drawable, free flag and row height.
 */
package com.example.common_player

import com.velvodor.fenster.VideoFilter

data class FilterDataClass(
    val filter: VideoFilter,
    val title: String,
    val img: Int,       // drawable res
    private var isSelected: Boolean,
    var isFree: Boolean,
    val itemHeight: Int
)
