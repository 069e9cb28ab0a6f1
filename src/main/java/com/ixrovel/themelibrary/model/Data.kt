/*
 * Holds one message and image URL pair, read from the JSON keys message and image_url.
 */
package com.ixrovel.themelibrary.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(@Expose
  @SerializedName("message") var message: String?,
  @Expose
  @SerializedName("image_url") var imageUrl: String?) : Serializable
