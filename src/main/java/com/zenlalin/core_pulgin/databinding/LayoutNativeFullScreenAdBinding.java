package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.zenlalin.core_pulgin.R;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class LayoutNativeFullScreenAdBinding implements ViewBinding {
  /**
   * Holds the same NativeAdView as rootAdView; bind passes the root for both.
   */
  @NonNull
  private final NativeAdView root;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView nativeAdAttribution;

  @NonNull
  public final AdChoicesView nativeAdChoices;

  @NonNull
  public final NativeAdView rootAdView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout timerContainer;

  @NonNull
  public final TextView tvTimer;

  /**
   * The argument order must match the field order. bind has already checked every view for null
   * before this constructor is called.
   */
  private LayoutNativeFullScreenAdBinding(@NonNull NativeAdView root, @NonNull ImageView adAppIcon,
      @NonNull TextView adBody, @NonNull Button adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull LinearLayout bottomView, @NonNull CardView cardView,
      @NonNull TextView nativeAdAttribution, @NonNull AdChoicesView nativeAdChoices,
      @NonNull NativeAdView rootAdView, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout timerContainer, @NonNull TextView tvTimer) {
    this.root = root;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.nativeAdAttribution = nativeAdAttribution;
    this.nativeAdChoices = nativeAdChoices;
    this.rootAdView = rootAdView;
    this.progressBar = progressBar;
    this.timerContainer = timerContainer;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link LayoutNativeFullScreenAdBinding}.
   *
   * <p>Note: When inflated view is retrieved using {@link #getRoot()}, it is advised to pass
   * it to a {@link ViewGroup} as soon as possible.</p>
   *
   * @param inflater The inflater instance to be used to inflate the view.
   *
   * @return The new binding instance.
   */
  @NonNull
  public static LayoutNativeFullScreenAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link LayoutNativeFullScreenAdBinding} and appropriately attaches
   * it to the given {@link ViewGroup parent}.
   *
   * @param inflater The inflater instance to be used to inflate the view.
   * @param parent The parent which the new view will be attached to.
   * @param attachToParent If false, the inflated view will not be attached to the parent.
   *
   * @return The new binding instance.
   *
   * @throws NullPointerException If {@code parent} is null and {@code attachToParent} is true.
   */
  @NonNull
  public static LayoutNativeFullScreenAdBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams. The view is attached to it only through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_native_full_screen_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a {@link View} to a new instance of {@link LayoutNativeFullScreenAdBinding}.
   *
   * @param rootView The root of the inflated view hierarchy.
   *
   * @return The new binding instance.
   *
   * @throws NullPointerException If a required view is missing.
   */
  @NonNull
  public static LayoutNativeFullScreenAdBinding bind(@NonNull View rootView) {
    int id;
    // Required views are checked in a fixed order. The first null one ends the block with id still
    // set to it, so one missing view hides any later ones from the error message.
    missingId: {
      id = R.id.ad_app_icon;
      // findChildViewById looks only beneath rootView. A view with one of these ids that is the
      // root itself would be reported as missing.
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.native_ad_attribution;
      TextView nativeAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdAttribution == null) {
        break missingId;
      }

      id = R.id.native_ad_choices;
      AdChoicesView nativeAdChoices = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdChoices == null) {
        break missingId;
      }

      // rootAdView is the root cast to NativeAdView, not a lookup. If the root has another type,
      // this throws ClassCastException before the views below are checked.
      NativeAdView rootAdView = (NativeAdView) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timerContainer;
      FrameLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // rootView fills both root and rootAdView, so the two fields always refer to one object.
      return new LayoutNativeFullScreenAdBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia, bottomView, cardView, nativeAdAttribution,
          nativeAdChoices, rootAdView, progressBar, timerContainer, tvTimer);
    }
    // The exception message gives the full resource name of the first view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
