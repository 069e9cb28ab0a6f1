/*
 * Callback interface for squeezeback ad events, built on AdEventCallback, in which every method
 * has an empty default body.
 */
package com.google.android.libraries.ads.mobile.sdk.squeezeback

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.ExperimentalApi
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

@ExperimentalApi
public interface SqueezebackAdEventCallback : AdEventCallback {
  /**
   * This body is empty by default, so implementers override only the events they handle.
   */
  public fun a() {}

  public fun b() {}

  /**
   * @param error The [FullScreenContentError] describing the failure.
   */
  public fun d(error: FullScreenContentError) {}
}
