/*
 * Wraps a loaded InternalNativeAd as a SqueezebackAd by handing it to cr, and stores the event
 * callback through an ay3 delegate built from qt3. Destroying the ad sends the teardown work to a
 * component that the loader provides.
 */
package com.google.android.libraries.ads.mobile.sdk.squeezeback

import dramerex.ay3
import dramerex.cr
import dramerex.f34
import dramerex.h53
import dramerex.pt3
import dramerex.pu3
import dramerex.qt3
import dramerex.rt3
import dramerex.xt3
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd

/**
 * A squeezeback ad that contains a native ad.
 *
 * @property loader The [h53] that loaded this ad.
 */
internal class a_2(
  val internalNativeAd: InternalNativeAd,
  override val loader: h53,
) : cr(internalNativeAd), SqueezebackAd {

  /** The callback for [SqueezebackAdEventCallback] events. */
  override var adEventCallback: SqueezebackAdEventCallback? by ay3(qt3(this), null)

  /**
   * Gets a pu3 from the loader's s, wraps the native ad in rt3, and gives both to xt3, which f34.a
   * then starts on pu.b.
   */
  override fun destroy() {
    val pu: pu3 = loader.s.get()
    val onDestroyed = rt3(internalNativeAd)
    // Runs the destroy work on the scope held by the loader's component.
    f34.a(pu.b, null, xt3(pu, onDestroyed, null), 3)
  }

  companion object {
    @JvmField val y = pt3()
  }
}
