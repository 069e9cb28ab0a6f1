/*
 * Reports paid events of the backfill native ad to RewardUtils, using the placement id given at
 * load time.
 */
package com.zenlalin.core_pulgin

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils

class NativeAdBannerPaidEventCallback(private val context: Context,private val placementId:String) :NativeAdEventCallback {
	override fun onAdPaid(value: AdValue) {
		super.onAdPaid(value)
		// The ad and its response info are read from the shared container, not taken from this
		// event.
		RewardUtils.trackAdPaidEvent(context, value,placementId, NativeAdAsBannerBackFillContainer.nativeAd?.responseInfo, "native",NativeAdAsBannerBackFillContainer.nativeAd!!)

	}

}
