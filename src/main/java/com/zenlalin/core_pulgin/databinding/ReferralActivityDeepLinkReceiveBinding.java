/*
 * Abstract data-binding base that holds the root layout and the Lottie animation view; a concrete
 * subclass passes both to the constructor.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlalin.core_pulgin.CustomRelativeLayoutForCorePlugin;

@SuppressWarnings("deprecation")
public abstract class ReferralActivityDeepLinkReceiveBinding extends ViewDataBinding {
  @NonNull
  public final CustomRelativeLayoutForCorePlugin rootLayout;

  @NonNull
  public final LottieAnimationView lotteAnimation;

  /**
   * _localFieldCount is handed to ViewDataBinding and tells it how many observable fields the
   * subclass tracks.
   */
  protected ReferralActivityDeepLinkReceiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomRelativeLayoutForCorePlugin rootLayout,
      LottieAnimationView lotteAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.lotteAnimation = lotteAnimation;
  }
}
