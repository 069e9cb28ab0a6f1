/*
 * Gives typed access to the views of a native ad layout with a LinearLayout root: a NativeAdView,
 * a CardView, and the icon, media, title, attribution, call-to-action and AdChoices views. The
 * only way to get an instance is bind, which takes a root the caller has already inflated. bind
 * looks up ten children by resource ID in a fixed order. It either returns an instance holding all
 * of them or throws an exception naming the first ID that was not found.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelibrary.R;

public final class NativeAdLayoutVideodownloaderBinding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.ad_app_icon.
   */
  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final LinearLayout adUnit;

  /**
   * A NativeAdView found below the root rather than the root itself.
   */
  @NonNull
  public final NativeAdView adView;

  /**
   * Filled from R.id.card_view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final AdChoicesView adChoices;

  /**
   * Filled from R.id.native_ad_container, which is distinct from the LinearLayout root.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * A MediaView from the ads SDK, filled from R.id.native_ad_media.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind, after all ten lookups have returned non-null
   * views.
   */
  private NativeAdLayoutVideodownloaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adIcon, @NonNull LinearLayout adUnit, @NonNull NativeAdView adView,
      @NonNull CardView cardView, @NonNull TextView attribution, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull FrameLayout adContainer,
      @NonNull MediaView adMedia, @NonNull TextView title) {
    this.rootView = rootView;
    this.adIcon = adIcon;
    this.adUnit = adUnit;
    this.adView = adView;
    this.cardView = cardView;
    this.attribution = attribution;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adContainer = adContainer;
    this.adMedia = adMedia;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutVideodownloaderBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // Each null result breaks out of this labeled block with id still holding the ID just tried. A
    // successful pass returns from inside the block, so falling out of it always means a view was
    // not found.
    missingId: {
      id = R.id.ad_app_icon;
      // findChildViewById searches the root's descendants, so the root's own ID is never matched.
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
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

      id = R.id.card_view;
      // If the view under card_view is not a CardView, the assignment throws ClassCastException
      // instead of breaking out of the block.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new NativeAdLayoutVideodownloaderBinding((LinearLayout) rootView, adIcon, adUnit,
          adView, cardView, attribution, callToAction, adChoices, adContainer, adMedia, title);
    }
    // For example, if card_view is absent, the icon, unit and ad view lookups succeed and the
    // fourth lookup fails. The remaining six lookups are skipped, and the message ends with that
    // ID's resource name in package:id/card_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
