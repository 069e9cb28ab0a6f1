/*
 * Binds the views of a full-screen native ad layout whose root is a FrameLayout, and exposes the
 * close button, the root itself and the ad container frame as fields. Callers either inflate the
 * layout resource through inflate, which always inflates detached and then may add the root to a
 * parent, or hand an already inflated root to bind. bind finds each child by ID and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

public final class LayoutFullScreenNativeAdForGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout nativeAdFrame;

  private LayoutFullScreenNativeAdForGameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout nativeAdFrame) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rootLayout = rootLayout;
    this.nativeAdFrame = nativeAdFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's own root rather
    // than the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.layout_full_screen_native_ad_for_game, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so a root that is not a FrameLayout fails here with a
      // ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.native_ad_frame;
      FrameLayout nativeAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdFrame == null) {
        break missingId;
      }

      return new LayoutFullScreenNativeAdForGameBinding((FrameLayout) rootView, btnClose,
          rootLayout, nativeAdFrame);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
