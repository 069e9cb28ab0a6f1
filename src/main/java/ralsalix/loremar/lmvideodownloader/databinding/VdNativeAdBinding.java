/*
 * Exposes a NativeAdView from the Google Mobile Ads SDK as a view binding's root through getRoot.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class VdNativeAdBinding implements ViewBinding {
  private NativeAdView rootView;

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }

}
