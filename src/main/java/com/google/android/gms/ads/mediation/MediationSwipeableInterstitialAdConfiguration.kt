package com.google.android.gms.ads.mediation

import android.content.Context
import android.location.Location
import android.os.Bundle
import com.google.android.gms.ads.AdSize

/**
 * Custom event swipeable interstitial request configuration. Used to configure mediated swipeable
 * interstitial custom event ad request. Extends [MediationAdConfiguration] with the ad size.
 */
class MediationSwipeableInterstitialAdConfiguration(
  override val context: Context,
  override val bidResponse: String,
  override val serverParameters: Bundle,
  override val mediationExtras: Bundle,
  override val isTesting: Boolean,
  override val location: Location?,
  override val taggedForChildDirectedTreatment: Int,
  override val taggedForUnderAgeTreatment: Int,
  override val maxAdContentRating: String?,
  override val watermark: String,
  /** The ad size of this configuration. */
  val adSize: AdSize,
) :
  MediationAdConfiguration(
    context,
    bidResponse,
    serverParameters,
    mediationExtras,
    isTesting,
    location,
    taggedForChildDirectedTreatment,
    taggedForUnderAgeTreatment,
    maxAdContentRating,
    watermark,
  )
