/*
 * Wraps a layout rooted at a ConstraintLayout and exposes its FrameLayout child with id
 * adViewContainer. bind looks the child up once and keeps both views. If the child is absent, bind
 * fails at once with the id's resource name, so a broken layout never yields a half-filled
 * binding.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

/**
 * View binding for {@code R.layout.banner_container_small_space}.
 */
public final class BannerContainerSmallSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adViewContainer;

  private BannerContainerSmallSpaceBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adViewContainer) {
    this.rootLayout = rootLayout;
    this.adViewContainer = adViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BannerContainerSmallSpaceBinding bind(@NonNull View rootView) {
    int id = R.id.adViewContainer;
    FrameLayout adViewContainer =
        ViewBindings.findChildViewById(rootView, id);
    if (adViewContainer == null) {
      // The resource name is put in the message instead of the raw int id, so the missing view can
      // be identified.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root is cast to ConstraintLayout, so a layout with any other root type throws
    // ClassCastException here instead of the missing-view error.
    return new BannerContainerSmallSpaceBinding((ConstraintLayout) rootView, adViewContainer);
  }
}
