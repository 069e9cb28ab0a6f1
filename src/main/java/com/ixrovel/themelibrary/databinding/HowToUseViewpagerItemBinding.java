/*
 * Inflates or binds a pager item whose root is a CustomRelativeLayout holding one ImageView. The
 * single inflate overload loads R.layout.how_to_use_viewpager_item and hands the tree to bind,
 * which checks the root type and the image lookup before building the binding.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.R;

public final class HowToUseViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final ImageView imageView;

  private HowToUseViewpagerItemBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CustomRelativeLayout container, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; attachToParent true needs a non-null parent for addView.
   */
  @NonNull
  public static HowToUseViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.how_to_use_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowToUseViewpagerItemBinding bind(@NonNull View rootView) {
    // The root cast happens first, so a root of another class throws ClassCastException before the
    // image lookup; container and rootView are the same object.
    CustomRelativeLayout container = (CustomRelativeLayout) rootView;

    int id = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    // With one required child there is no labeled block; an absent imageView throws at once,
    // naming the R.id.imageView resource.
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HowToUseViewpagerItemBinding((CustomRelativeLayout) rootView, container,
        imageView);
  }
}
