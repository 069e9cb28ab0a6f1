/*
 * Serializable bookmark record: a time position, a display name and three optional extra strings.
 */
package com.velvodor.fenster.bookmark

import java.io.Serializable

data class BookMarkDataItem(
    val pointOfTime: Long,
    var name: String,
    var extra1: String? = "",
    var extra2: String? = "",
    var extra3: String? = ""
) : Serializable
