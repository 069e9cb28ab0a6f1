package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.core_pulgin.R;

/**
 * A view binding for {@link android.view.View} which is inflated from layouts and contains references to the views it
 * has.
 */
public final class LayoutFullScreenNativeAdBinding implements ViewBinding {
  /**
   * Holds the same object as contentFrame, because bind uses the root itself for both.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout nativeAdFrame;

  private LayoutFullScreenNativeAdBinding(@NonNull FrameLayout root, @NonNull FrameLayout btnClose,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout nativeAdFrame) {
    this.root = root;
    this.btnClose = btnClose;
    this.contentFrame = contentFrame;
    this.nativeAdFrame = nativeAdFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link LayoutFullScreenNativeAdBinding}.
   *
   * <p>Note: When inflated view is retrieved using {@link #getRoot()}, it is advised to pass
   * it to a {@link ViewGroup} as soon as possible.</p>
   *
   * @param inflater The inflater instance to be used to inflate the view.
   *
   * @return The new binding instance.
   */
  @NonNull
  public static LayoutFullScreenNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link LayoutFullScreenNativeAdBinding} and appropriately attaches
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
  public static LayoutFullScreenNativeAdBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the parent's LayoutParams apply to the root.
    // Attachment is left to the addView call below.
    View view = inflater.inflate(R.layout.layout_full_screen_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds a {@link View} to a new instance of {@link LayoutFullScreenNativeAdBinding}.
   *
   * @param rootView The root of the inflated view hierarchy.
   *
   * @return The new binding instance.
   *
   * @throws NullPointerException If a required view is missing.
   */
  @NonNull
  public static LayoutFullScreenNativeAdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null check. A break therefore leaves id naming the first
    // missing view, and only that view appears in the exception.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches below the root, not the root itself. That is why views that are
      // the root are cast rather than looked up.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // contentFrame is the root, not a child lookup. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view exception.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.native_ad_frame;
      FrameLayout nativeAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdFrame == null) {
        break missingId;
      }

      return new LayoutFullScreenNativeAdBinding((FrameLayout) rootView, btnClose, contentFrame,
          nativeAdFrame);
    }
    // This line is reached only through a break, so id always holds the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
