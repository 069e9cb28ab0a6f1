/*
 * Signal request for swipeable interstitial ads that keeps its request values in private fields,
 * which the interface accessors d, i, n and q read back.
 */
package com.google.android.libraries.ads.mobile.sdk.swipeableinterstitial

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.BaseSignalRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.ExperimentalApi
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.signal.SignalRequest

/** Signal request for a [SwipeableInterstitialAd]. */
@ExperimentalApi
public class SwipeableInterstitialSignalRequest
/**
 * The constructor is protected, so instances come only from subclasses, and it passes null for all
 * eleven SignalRequest arguments.
 */
protected constructor() :
  SignalRequest(null, null, null, null, null, null, null, null, null, null, null),
  SwipeableInterstitialRequest {

  private var o: Int = 0

  /** The ad size for the Swipeable Interstitial ad request. */
  override var adSize: AdSize? = null
    // The setter is private, so only code in this class can assign the size, which starts as null.
    private set

  private var q = false

  private var r: NativeAd.SwipeGestureDirection? = null

  private var s = false

  override fun d(): Boolean = s

  override fun i(): NativeAd.SwipeGestureDirection? = r

  override fun n(): Int = o

  override fun q(): Boolean = q

  /** Builder for creating [SwipeableInterstitialSignalRequest] objects. */
  @ExperimentalApi
  public class Builder
  protected constructor() :
    BaseSignalRequestBuilder<Builder>(null, null),
    SwipeableInterstitialRequest.Builder<Builder> {
    // Returns the builder itself as the Builder self type for BaseSignalRequestBuilder.
    override fun p(): Builder = this
  }
}
