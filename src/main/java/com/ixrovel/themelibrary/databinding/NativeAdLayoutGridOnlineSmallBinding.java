/*
 * Gives typed access to the views of the native_ad_layout_grid_online_small layout, a
 * CustomRelativeLayout root that contains a NativeAdView and its title, attribution,
 * call-to-action, AdChoices and media views. inflate creates the layout and hands its root to
 * bind. bind finds six children by ID in a fixed order and either returns an instance holding them
 * or throws an exception naming the first ID it could not find.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class NativeAdLayoutGridOnlineSmallBinding implements ViewBinding {
  /**
   * The root that bind received, cast to CustomRelativeLayout.
   */
  @NonNull
  private final CustomRelativeLayout rootView;

  /**
   * A NativeAdView found below the root rather than the root itself.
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
   * An ImageView here, although native_ad_media is bound as a MediaView in other bindings.
   */
  @NonNull
  public final ImageView adMedia;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only come from bind, after every lookup has succeeded.
   */
  private NativeAdLayoutGridOnlineSmallBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull NativeAdView adView, @NonNull TextView attribution, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull ImageView adMedia, @NonNull TextView title) {
    this.rootView = rootView;
    this.adView = adView;
    this.attribution = attribution;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adMedia = adMedia;
    this.title = title;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutGridOnlineSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root, which bind needs, while
    // the parent still supplies layout parameters. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.native_ad_layout_grid_online_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutGridOnlineSmallBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried. The
    // code after the block therefore runs only when a view is missing.
    missingId: {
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

      id = R.id.native_ad_media;
      // The lookup is generic, so if the view found under native_ad_media is not an ImageView, the
      // assignment throws ClassCastException.
      ImageView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CustomRelativeLayout.
      return new NativeAdLayoutGridOnlineSmallBinding((CustomRelativeLayout) rootView, adView,
          attribution, callToAction, adChoices, adMedia, title);
    }
    // For example, if native_ad_media is absent, the first four lookups succeed and the title
    // lookup is skipped. The message then ends with the resource name of native_ad_media in
    // package:id/native_ad_media form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
