/*
 * Wraps the views of the native_ad_layout_videolist_big layout so callers can reach them as typed
 * fields. inflate builds the view tree and hands its root to bind. bind looks up each required
 * child by id in a fixed order, then either returns a binding holding all of them or throws naming
 * the first id it could not find. The layout root is itself the NativeAdView, so getRoot and
 * adView return the same object.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class NativeAdLayoutVideolistBigBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final RoundCornerImageView appIcon;

  @NonNull
  public final LinearLayout adUnit;

  /**
   * This view is not looked up as a child: bind casts the layout root to NativeAdView and stores
   * it here as well as in rootView.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adTitle;

  /**
   * The constructor is private, so bind is the only way to build one, and every argument has
   * already passed its null check there.
   */
  private NativeAdLayoutVideolistBigBinding(@NonNull NativeAdView rootView,
      @NonNull RoundCornerImageView appIcon, @NonNull LinearLayout adUnit,
      @NonNull NativeAdView adView, @NonNull TextView attribution, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull MediaView adMedia, @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.adUnit = adUnit;
    this.adView = adView;
    this.attribution = attribution;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutVideolistBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root, which bind needs. Attaching to parent is done
    // separately below.
    View root = inflater.inflate(R.layout.native_ad_layout_videolist_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutVideolistBigBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Because id is set just before each lookup, the check order decides which id is reported: if
    // both ad_app_icon and native_ad_title are missing, the error names ad_app_icon.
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

      // The root is cast rather than searched for. If the layout root is not a NativeAdView, this
      // throws ClassCastException before the remaining children are checked.
      NativeAdView adView = (NativeAdView) rootView;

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

      return new NativeAdLayoutVideolistBigBinding((NativeAdView) rootView, appIcon, adUnit,
          adView, attribution, callToAction, adChoices, adMedia, adTitle);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing title yields
    // a message ending in id/native_ad_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
