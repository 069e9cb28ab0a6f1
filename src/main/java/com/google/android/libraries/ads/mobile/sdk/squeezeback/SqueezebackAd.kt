/*
 * Sealed interface for loaded squeezeback ads that extends Ad, so its implementations must be in
 * this package and module.
 */
package com.google.android.libraries.ads.mobile.sdk.squeezeback

import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.ExperimentalApi

/** Base interface for loaded [SqueezebackAd]s. */
@ExperimentalApi
public sealed interface SqueezebackAd : Ad {
  public companion object
}
