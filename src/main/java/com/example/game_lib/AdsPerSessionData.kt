/*
 * Gson data class holding two optional counts, read from "first_session" and "other_sessions".
 */
package com.example.game_lib

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdsPerSessionData(
    @SerializedName("first_session")
    val firstSession: Int?,
    @SerializedName("other_sessions")
    val otherSessions: Int?
)
