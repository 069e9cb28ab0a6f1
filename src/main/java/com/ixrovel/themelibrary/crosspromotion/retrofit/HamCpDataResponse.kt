/*
 * Gson model for a response that carries a message, a status code and the details of a single
 * promoted app as an AppInfoData.
 */
package com.ixrovel.themelibrary.crosspromotion.retrofit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HamCpDataResponse(
    @SerializedName("message")
    @Expose
    val response: String?,
    @SerializedName("status")
    @Expose
    val status: Int?,
    @SerializedName("data")
    @Expose
    val appData: AppDataResponse.AppInfoData
) : Serializable
