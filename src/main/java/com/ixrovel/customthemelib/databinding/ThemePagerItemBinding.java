/*
 * Binds the theme_pager_item view tree, whose root is a CustomRelativeLayout holding a crown
 * image, a demo image, a card and a linear layout. bind resolves the four children by id and
 * reuses the root as imageHolderLayout, so getRoot and imageHolderLayout refer to the same view.
 * inflate creates the tree and passes it to bind.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.customthemelib.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ThemePagerItemBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final ImageView demoImage;

  @NonNull
  public final CardView imageHolderCard;

  @NonNull
  public final CustomRelativeLayout imageHolderLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public static ThemePagerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      // The demo image is found through the galleryAppDemoImg id, not through a name that matches
      // the field.
      id = R.id.galleryAppDemoImg;
      ImageView demoImage = ViewBindings.findChildViewById(rootView, id);
      if (demoImage == null) {
        break missingId;
      }

      // This cast sits between lookups. A root of another type throws ClassCastException after
      // crown and galleryAppDemoImg are found but before imageholder and linear are checked.
      CustomRelativeLayout imageHolderLayout = (CustomRelativeLayout) rootView;

      id = R.id.imageholder;
      CardView imageHolderCard = ViewBindings.findChildViewById(rootView, id);
      if (imageHolderCard == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new ThemePagerItemBinding((CustomRelativeLayout) rootView, crown, demoImage,
          imageHolderCard, imageHolderLayout, linearLayout);
    }
    // id still holds the resource id of the lookup that failed, and getResourceName turns it into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ThemePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout parameters. Attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.theme_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private ThemePagerItemBinding(@NonNull CustomRelativeLayout rootView, @NonNull ImageView crown,
      @NonNull ImageView demoImage, @NonNull CardView imageHolderCard,
      @NonNull CustomRelativeLayout imageHolderLayout, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.crown = crown;
    this.demoImage = demoImage;
    this.imageHolderCard = imageHolderCard;
    this.imageHolderLayout = imageHolderLayout;
    this.linearLayout = linearLayout;
  }

  @NonNull
  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
