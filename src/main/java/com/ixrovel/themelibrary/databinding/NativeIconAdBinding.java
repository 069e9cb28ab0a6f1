/*
 * Wraps the views of the native_icon_ad layout so callers can reach them as typed fields. inflate
 * creates the view tree and passes its root to bind. bind looks up five required children in a
 * fixed order and returns a binding only if all are present; otherwise it throws with the first
 * missing id. The root is a CustomRelativeLayout, and the NativeAdView is a child found by id.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.R;

public final class NativeIconAdBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  /**
   * This field uses the ad_app_icon id but is typed as a plain ImageView, so the view under that
   * id must be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final TextView adTitle;

  private NativeIconAdBinding(@NonNull CustomRelativeLayout rootView, @NonNull ImageView icon,
      @NonNull NativeAdView adView, @NonNull TextView attribution, @NonNull AdChoicesView adChoices,
      @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.adView = adView;
    this.attribution = attribution;
    this.adChoices = adChoices;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeIconAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; addView below attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.native_icon_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeIconAdBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // With id set before each lookup, a break reports the first missing child; if adView and
    // adTitle are both absent, ad_view is named.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // The root is cast to CustomRelativeLayout only after all five children were found; any
      // other root type throws ClassCastException here.
      return new NativeIconAdBinding((CustomRelativeLayout) rootView, icon, adView, attribution,
          adChoices, adTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
