/*
 * Abstract data-binding base for the cast home layout. It holds one public final field per view,
 * filled by the generated subclass from the slots of a mapped layout, and offers static inflate
 * methods. Both inflate variants inflate R.layout.activity_chrome_cast_home with no parent and
 * without attaching, then return the binding created for that layout. The mini controller is
 * reachable only through a ViewStubProxy, because its view exists only after the stub inflates.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public abstract class ActivityChromeCastHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final ImageView arrowImg2;

  @NonNull
  public final ImageView audioClick;

  @NonNull
  public final TextView audioTxt;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView browserClick;

  @NonNull
  public final TextView browserTxt;

  @NonNull
  public final LinearLayout cardTxt;

  @NonNull
  public final TextView castMediaTxt;

  @NonNull
  public final TextView castToTvTxt;

  @NonNull
  public final ImageView castTvIcon;

  @NonNull
  public final TextView castWebTxt;

  @NonNull
  public final View connectDeviceCard;

  @NonNull
  public final View connectMirrorTv;

  @NonNull
  public final View connectTvCard;

  @NonNull
  public final TextView connectYourDeviceTxt;

  @NonNull
  public final TextView deliverBestTxt;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView gameClick;

  @NonNull
  public final TextView gameTxt;

  @NonNull
  public final View headerImg;

  @NonNull
  public final ImageView imageClick;

  @NonNull
  public final ImageView imgTv;

  @NonNull
  public final TextView imgTxt;

  /**
   * Nested binding of the included ad frame, not a plain view; the subclass sets it to null when
   * its slot is empty.
   */
  @NonNull
  public final AdframeLayoutBinding layoutAd2;

  /**
   * Root of the layout, passed in from slot 0 by the subclass.
   */
  @NonNull
  public final ConstraintLayout parent;

  /**
   * Wraps a ViewStub, and getBinding stays null until the stub inflates, so callers must check it
   * before using the mini controller's views.
   */
  @NonNull
  public final ViewStubProxy miniController;

  @NonNull
  public final ImageView mirrorIc;

  @NonNull
  public final LottieAnimationView premiumScr;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView streamVideoTxt;

  @NonNull
  public final TextView tapToConnectTxt;

  @NonNull
  public final ImageView videoClick;

  @NonNull
  public final TextView videoTxt;

  @NonNull
  public final TextView youTxt;

  @NonNull
  public final ImageView youtubeClick;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0. Views arrive in this fixed order, and the subclass's super call must follow it
   * exactly, because several neighbours share a type and a swap would still compile.
   */
  protected ActivityChromeCastHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowImg, ImageView arrowImg2, ImageView audioClick,
      TextView audioTxt, ImageView backBtn, ImageView browserClick, TextView browserTxt,
      LinearLayout cardTxt, TextView castMediaTxt, TextView castToTvTxt, ImageView castTvIcon,
      TextView castWebTxt, View connectDeviceCard, View connectMirrorTv, View connectTvCard,
      TextView connectYourDeviceTxt, TextView deliverBestTxt, TextView deviceName,
      FrameLayout fragmentContainer, ImageView gameClick, TextView gameTxt, View headerImg,
      ImageView imageClick, ImageView imgTv, TextView imgTxt, AdframeLayoutBinding layoutAd2,
      ConstraintLayout parent, ViewStubProxy miniController, ImageView mirrorIc,
      LottieAnimationView premiumScr, ImageView setting, TextView streamVideoTxt,
      TextView tapToConnectTxt, ImageView videoClick, TextView videoTxt, TextView youTxt,
      ImageView youtubeClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImg = arrowImg;
    this.arrowImg2 = arrowImg2;
    this.audioClick = audioClick;
    this.audioTxt = audioTxt;
    this.backBtn = backBtn;
    this.browserClick = browserClick;
    this.browserTxt = browserTxt;
    this.cardTxt = cardTxt;
    this.castMediaTxt = castMediaTxt;
    this.castToTvTxt = castToTvTxt;
    this.castTvIcon = castTvIcon;
    this.castWebTxt = castWebTxt;
    this.connectDeviceCard = connectDeviceCard;
    this.connectMirrorTv = connectMirrorTv;
    this.connectTvCard = connectTvCard;
    this.connectYourDeviceTxt = connectYourDeviceTxt;
    this.deliverBestTxt = deliverBestTxt;
    this.deviceName = deviceName;
    this.fragmentContainer = fragmentContainer;
    this.gameClick = gameClick;
    this.gameTxt = gameTxt;
    this.headerImg = headerImg;
    this.imageClick = imageClick;
    this.imgTv = imgTv;
    this.imgTxt = imgTxt;
    this.layoutAd2 = layoutAd2;
    this.parent = parent;
    this.miniController = miniController;
    this.mirrorIc = mirrorIc;
    this.premiumScr = premiumScr;
    this.setting = setting;
    this.streamVideoTxt = streamVideoTxt;
    this.tapToConnectTxt = tapToConnectTxt;
    this.videoClick = videoClick;
    this.videoTxt = videoTxt;
    this.youTxt = youTxt;
    this.youtubeClick = youtubeClick;
  }

  /**
   * Uses the default component set on DataBindingUtil, which is null unless the app installed one.
   */
  @NonNull
  public static ActivityChromeCastHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChromeCastHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the root gets no layout params from a container.
    // inflateInternal creates the concrete subclass through DataBindingUtil's mapper for this
    // layout id.
    return ViewDataBinding.<ActivityChromeCastHomeBinding>inflateInternal(inflater, R.layout.activity_chrome_cast_home, null, false, component);
  }
}
