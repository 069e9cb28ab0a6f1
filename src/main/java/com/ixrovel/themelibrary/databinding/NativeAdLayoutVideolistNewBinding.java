/*
 * Wraps the views of the native_ad_layout_videolist_new layout so callers can reach them as typed
 * fields. inflate creates the view tree and passes its root to bind. bind finds nine required
 * children by id in a fixed order, then either builds a binding holding all of them or throws
 * naming the first missing id. Here the root is a FrameLayout, and the NativeAdView is one of the
 * looked-up children rather than the root itself.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class NativeAdLayoutVideolistNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundCornerImageView appIcon;

  @NonNull
  public final LinearLayout adUnit;

  /**
   * This view is found by the ad_view id under the FrameLayout root, so the ad view is nested
   * inside getRoot rather than being it.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final AdChoicesView adChoices;

  /**
   * A FrameLayout child found by native_ad_container; it is a different view from the root even
   * though both have the same type.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adTitle;

  private NativeAdLayoutVideolistNewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundCornerImageView appIcon, @NonNull LinearLayout adUnit,
      @NonNull NativeAdView adView, @NonNull TextView attribution, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull FrameLayout adContainer, @NonNull MediaView adMedia,
      @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.adUnit = adUnit;
    this.adView = adView;
    this.attribution = attribution;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adContainer = adContainer;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutVideolistNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent. Attaching,
    // when requested, is a separate addView call.
    View root = inflater.inflate(R.layout.native_ad_layout_videolist_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutVideolistNewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Each step assigns id before its lookup, so when a child is absent the break leaves id naming
    // it and later children are not searched. For example, with native_ad_media missing,
    // native_ad_title is never looked up.
    missingId: {
      id = R.id.ad_app_icon;
      RoundCornerImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.ad_unit;
      LinearLayout adUnit = ViewBindings.findChildViewById(rootView, id);
      if (adUnit == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.native_ad_attribution;
      TextView attribution = ViewBindings.findChildViewById(rootView, id);
      if (attribution == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a FrameLayout
      // throws ClassCastException at this point.
      return new NativeAdLayoutVideolistNewBinding((FrameLayout) rootView, appIcon, adUnit, adView,
          attribution, callToAction, adChoices, adContainer, adMedia, adTitle);
    }
    // This runs only after a break. The message carries the resolved resource name of the missing
    // id, such as one ending in id/native_ad_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
