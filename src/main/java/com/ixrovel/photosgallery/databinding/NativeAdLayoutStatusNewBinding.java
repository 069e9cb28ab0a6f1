/*
 * Binds an already-inflated native ad layout that callers pass to bind. bind checks six children
 * by id in a fixed order and casts the root to NativeAdView. The root is kept twice: as the
 * private root behind getRoot and as the public nativeAdView field. The first missing child ends
 * the lookup with a NullPointerException naming its id.
 */
package com.ixrovel.photosgallery.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.photosgallery.R;

public final class NativeAdLayoutStatusNewBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ImageView appIcon;

  /**
   * Refers to the same object as the root view, so the ad view is reachable without calling
   * getRoot.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final TextView adTitle;

  /**
   * Private, so instances come only from bind; the first two arguments are the same NativeAdView.
   */
  private NativeAdLayoutStatusNewBinding(@NonNull NativeAdView rootView,
      @NonNull ImageView appIcon, @NonNull NativeAdView nativeAdView,
      @NonNull TextView attribution, @NonNull TextView body, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.nativeAdView = nativeAdView;
    this.attribution = attribution;
    this.body = body;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutStatusNewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // The root is cast only after the app icon lookup succeeds. A root lacking ad_app_icon
      // therefore reports that missing id before any ClassCastException for a non-NativeAdView
      // root.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.native_ad_attribution;
      TextView attribution = ViewBindings.findChildViewById(rootView, id);
      if (attribution == null) {
        break missingId;
      }

      id = R.id.native_ad_body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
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

      id = R.id.native_ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so both the root and nativeAdView fields end up referencing
      // one object.
      return new NativeAdLayoutStatusNewBinding((NativeAdView) rootView, appIcon, nativeAdView,
          attribution, body, callToAction, adChoices, adTitle);
    }
    // Example: if native_ad_body is absent, the icon and attribution were found and id holds
    // R.id.native_ad_body, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
