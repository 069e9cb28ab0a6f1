/*
 * Binds the retry layout. bind finds the retry button, the message text and the image beneath a
 * CustomRelativeLayout root and builds the instance through the private constructor. The root is
 * stored twice: as rootView for getRoot and as the public container field.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class LayoutRetryBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView message;

  private LayoutRetryBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CustomRelativeLayout container, @NonNull ImageView noInternetImage,
      @NonNull TextView retryButton, @NonNull TextView message) {
    this.rootView = rootView;
    this.container = container;
    this.noInternetImage = noInternetImage;
    this.retryButton = retryButton;
    this.message = message;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRetryBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_retry, message, then no_internet_image. Because id keeps the one last
    // tried, a missing view is reported by its own resource name when the block is left.
    missingId: {
      id = R.id.btn_retry;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The container is the root itself, not a lookup, so it needs no null check. A root of
      // another type fails this cast with ClassCastException before the image is searched.
      CustomRelativeLayout container = (CustomRelativeLayout) rootView;

      id = R.id.no_internet_image;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      return new LayoutRetryBinding((CustomRelativeLayout) rootView, container, noInternetImage,
          retryButton, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
