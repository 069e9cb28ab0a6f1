/*
 * Binds a native ad layout whose root is an ad view, collecting the icon, text container,
 * attribution, body, call-to-action, ad-choices view, media view and headline. It offers only
 * bind, so callers supply an already inflated view; ExpendedActivityBinding reaches it through its
 * native_ad child. Lookups run in a fixed order, and the first missing ID raises a
 * NullPointerException naming it.
 */
package com.velvodor.fenster.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.R;

/**
 * A view binding class for a native ad layout whose root is a {@link NativeAdView}.
 */
public final class NativeAdCastBinding implements ViewBinding {

  private final NativeAdView root;

  public final ImageView appIcon;

  /**
   * Refers to the same NativeAdView as root; both come from rootView.
   */
  public final NativeAdView adView;

  /**
   * Bound from the child with ID line1.
   */
  public final LinearLayout textContainer;

  public final TextView attribution;

  public final TextView body;

  public final TextView callToAction;

  public final AdChoicesView adChoices;

  public final MediaView mediaView;

  public final TextView headline;

  private NativeAdCastBinding(NativeAdView root, ImageView appIcon, NativeAdView adView,
      LinearLayout textContainer, TextView attribution, TextView body, TextView callToAction,
      AdChoicesView adChoices, MediaView mediaView, TextView headline) {
    this.root = root;
    this.appIcon = appIcon;
    this.adView = adView;
    this.textContainer = textContainer;
    this.attribution = attribution;
    this.body = body;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.mediaView = mediaView;
    this.headline = headline;
  }

  @Override
  public NativeAdView getRoot() {
    return root;
  }

  @NonNull
  public static NativeAdCastBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; when a lookup returns null the break leaves it set for the
    // error message below.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // The root cast runs after the icon lookup, so a missing icon is reported before a wrong
      // root type raises ClassCastException.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.line1;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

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
      TextView callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // rootView is cast again here, so root and adView end up as one object.
      return new NativeAdCastBinding((NativeAdView) rootView, appIcon, adView, textContainer,
          attribution, body, callToAction, adChoices, mediaView, headline);
    }
    // getResourceName yields the full name of the failed ID, for example one ending in
    // id/native_ad_media when the media view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
