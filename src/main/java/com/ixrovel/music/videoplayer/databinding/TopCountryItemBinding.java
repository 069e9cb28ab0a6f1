/*
 * Wraps the top_country_item layout. inflate builds a tree rooted in a LinearLayout, optionally
 * attaches it, and passes it to bind. bind finds the RoundCornerImageView item_image and the
 * TextView item_name and stores them with the root. If either id is missing, bind throws a
 * NullPointerException naming it, so a returned binding always has both views.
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

public final class TopCountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RoundCornerImageView itemImage;

  @NonNull
  public final TextView itemName;

  private TopCountryItemBinding(@NonNull LinearLayout root,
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
  public static TopCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root itself. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.top_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopCountryItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // item_image is looked up before item_name, so when both are absent the error names
      // item_image.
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

      // The root is cast to LinearLayout, so any other root type throws ClassCastException.
      return new TopCountryItemBinding((LinearLayout) rootView, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
