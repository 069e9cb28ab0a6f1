/*
 * Binds the views of the new_theme_activity layout, whose root is a CustomRelativeLayout, into
 * typed fields, and exposes two included layouts through their own bindings rather than as plain
 * views. Both inflate overloads create the layout and hand the new root to bind. bind finds each
 * required view by id, throws naming the first one that is absent, and otherwise builds the
 * binding through the private constructor.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public final class NewThemeActivityBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final AdframeLayoutBinding adBinding;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it leaves the hierarchy, and this field
   * still refers to the stub, not to the inflated content.
   */
  @NonNull
  public final ViewStub loaderStub;

  @NonNull
  public final View shadow;

  @NonNull
  public final ToolbarThemeActivityBinding toolbarBinding;

  /**
   * The parameters are in a different order from the field declarations, with loaderStub last.
   * bind passes its arguments in this parameter order, so the two must change together.
   */
  private NewThemeActivityBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull AdframeLayoutBinding adBinding, @NonNull FrameLayout container,
      @NonNull View shadow, @NonNull ToolbarThemeActivityBinding toolbarBinding,
      @NonNull ViewStub loaderStub) {
    this.rootView = rootView;
    this.adBinding = adBinding;
    this.container = container;
    this.shadow = shadow;
    this.toolbarBinding = toolbarBinding;
    this.loaderStub = loaderStub;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_theme_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewThemeActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ad and toolbar includes are found as plain Views and null-checked, so an absent
      // include is reported with this layout's id; only then are they wrapped in their own
      // bindings.
      id = R.id.ad;
      View ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }
      AdframeLayoutBinding adBinding = AdframeLayoutBinding.bind(ad);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarThemeActivityBinding toolbarBinding = ToolbarThemeActivityBinding.bind(toolbar);

      id = R.id.view_stub_loader_new_theme_activity;
      ViewStub loaderStub = ViewBindings.findChildViewById(rootView, id);
      if (loaderStub == null) {
        break missingId;
      }

      return new NewThemeActivityBinding((CustomRelativeLayout) rootView, adBinding, container,
          shadow, toolbarBinding, loaderStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
