package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/** Represents a coarse geographic location. */
internal data class CoarseLocation(
  /** Coarse latitude. */
  @SerializedName("cllt") @JvmField var latitude: Double? = null,

  /** Coarse longitude. */
  @SerializedName("cllg") @JvmField var longitude: Double? = null,

  /** Timestamp for when the coarse location was captured. */
  @SerializedName("clts") @JvmField var timestamp: Long? = null,

  /** Coarse radius of the location. */
  @SerializedName("clrd") @JvmField var radius: Float? = null,
)
