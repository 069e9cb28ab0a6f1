/*
 * Gives typed access to the views of the native_ad_home_page layout, a FrameLayout root that
 * contains a NativeAdView and the icon, media, title, attribution, call-to-action and AdChoices
 * views of a native ad. inflate creates the layout, optionally adds it to a parent, and then
 * passes its root to bind. bind looks up nine children by resource ID in a fixed order. It either
 * builds an instance holding all of them or throws an exception naming the first ID it could not
 * find, so a layout lacking any one of them cannot be bound.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class NativeAdHomePageBinding implements ViewBinding {
  /**
   * The root that bind received, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from R.id.ad_app_icon.
   */
  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final LinearLayout adUnit;

  /**
   * A NativeAdView found below the root, not the root itself, which is a FrameLayout.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final Button callToAction;

  /**
   * Filled from R.id.native_ad_choices.
   */
  @NonNull
  public final AdChoicesView adChoices;

  /**
   * Filled from R.id.native_ad_container, which is a separate view from the FrameLayout root.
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
   * Private, so instances only come from bind, after all nine lookups have succeeded.
   */
  private NativeAdHomePageBinding(@NonNull FrameLayout rootView, @NonNull ImageView adIcon,
      @NonNull LinearLayout adUnit, @NonNull NativeAdView adView, @NonNull TextView attribution,
      @NonNull Button callToAction, @NonNull AdChoicesView adChoices,
      @NonNull FrameLayout adContainer, @NonNull MediaView adMedia, @NonNull TextView title) {
    this.rootView = rootView;
    this.adIcon = adIcon;
    this.adUnit = adUnit;
    this.adView = adView;
    this.attribution = attribution;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adContainer = adContainer;
    this.adMedia = adMedia;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters and the call
    // returns the inflated root rather than the parent. bind relies on receiving that root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.native_ad_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdHomePageBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the ID just tried.
    // Only a successful pass returns from inside the block; falling out of it means a view was not
    // found.
    missingId: {
      id = R.id.ad_app_icon;
      // The search covers the root's descendants, so the root's own ID is not matched.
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

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new NativeAdHomePageBinding((FrameLayout) rootView, adIcon, adUnit, adView, attribution,
          callToAction, adChoices, adContainer, adMedia, title);
    }
    // For example, if native_ad_choices is absent, the first five lookups succeed and the sixth
    // fails. The container, media and title lookups are skipped, and the message ends with that
    // ID's resource name in package:id/native_ad_choices form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
