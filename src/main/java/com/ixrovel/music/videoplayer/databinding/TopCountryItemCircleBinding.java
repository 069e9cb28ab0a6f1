/*
 * Wraps the top_country_item_circle layout with the same ids, item_image and item_name, as the
 * other top country item bindings; only the inflated layout resource differs. inflate creates the
 * tree and optionally attaches it, then bind resolves both views. bind throws a
 * NullPointerException naming the first id it cannot find, so every returned binding holds both
 * views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.RoundCornerImageView;

public final class TopCountryItemCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RoundCornerImageView itemImage;

  @NonNull
  public final TextView itemName;

  private TopCountryItemCircleBinding(@NonNull LinearLayout root,
      @NonNull RoundCornerImageView itemImage, @NonNull TextView itemName) {
    this.root = root;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TopCountryItemCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the item root; attaching happens afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.top_country_item_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopCountryItemCircleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // When both views are missing, the exception names item_image because it is checked first.
      id = R.id.item_image;
      RoundCornerImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TopCountryItemCircleBinding((LinearLayout) rootView, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
