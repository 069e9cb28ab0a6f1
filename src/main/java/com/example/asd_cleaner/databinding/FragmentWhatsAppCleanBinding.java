/*
 * Binds the fragment_whats_app_clean layout to a FrameLayout root with eight required children: a
 * loading ConstraintLayout, a LottieAnimationView, an ad FrameLayout, a title TextView, a
 * RecyclerView and the zrpImg, zrpLayout and zrpTxt views. The one-argument inflate calls the
 * three-argument one, which inflates detached, attaches only on request and passes the root to
 * bind. bind resolves each ID in turn and builds the binding only after all eight are found.
 * Otherwise it throws with the missing resource name.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.asd_cleaner.R;

public final class FragmentWhatsAppCleanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout loadingScreen;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView wpMainRv;

  @NonNull
  public final ImageView zrpImg;

  @NonNull
  public final LinearLayout zrpLayout;

  @NonNull
  public final TextView zrpTxt;

  /**
   * Private, so instances come only from bind. Every reference passed in has already been checked
   * against null.
   */
  private FragmentWhatsAppCleanBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout loadingScreen, @NonNull LottieAnimationView lottie,
      @NonNull FrameLayout nativeAdContainer, @NonNull TextView titleText,
      @NonNull RecyclerView wpMainRv, @NonNull ImageView zrpImg, @NonNull LinearLayout zrpLayout,
      @NonNull TextView zrpTxt) {
    this.rootView = rootView;
    this.loadingScreen = loadingScreen;
    this.lottie = lottie;
    this.nativeAdContainer = nativeAdContainer;
    this.titleText = titleText;
    this.wpMainRv = wpMainRv;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
    this.zrpTxt = zrpTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static FragmentWhatsAppCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatsAppCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself, which bind then casts to
    // FrameLayout.
    View root = inflater.inflate(R.layout.fragment_whats_app_clean, parent, false);
    // Attaching calls addView on parent directly, so parent must be non-null when this flag is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatsAppCleanBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to its ID, which the code
    // after the block reports.
    missingId: {
      id = R.id.loadingScreen;
      ConstraintLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.lottie;
      // Resolved as a Lottie LottieAnimationView. The view under this ID must be that class, or
      // the generic cast throws.
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // The layout ID uses snake_case (native_ad_container), while the field is nativeAdContainer.
      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // titleText is found under the ID t1. Renaming the field does not change which view is
      // bound.
      id = R.id.t1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.wpMainRv;
      RecyclerView wpMainRv = ViewBindings.findChildViewById(rootView, id);
      if (wpMainRv == null) {
        break missingId;
      }

      id = R.id.zrpImg;
      ImageView zrpImg = ViewBindings.findChildViewById(rootView, id);
      if (zrpImg == null) {
        break missingId;
      }

      id = R.id.zrpLayout;
      LinearLayout zrpLayout = ViewBindings.findChildViewById(rootView, id);
      if (zrpLayout == null) {
        break missingId;
      }

      id = R.id.zrpTxt;
      TextView zrpTxt = ViewBindings.findChildViewById(rootView, id);
      if (zrpTxt == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast requires the layout root to be a
      // FrameLayout.
      return new FragmentWhatsAppCleanBinding((FrameLayout) rootView, loadingScreen, lottie,
          nativeAdContainer, titleText, wpMainRv, zrpImg, zrpLayout, zrpTxt);
    }
    // Produces the package:id/entry name of the first missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
