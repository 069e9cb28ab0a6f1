/*
 * Wraps the top_country_mood_item layout, a LinearLayout holding a RoundCornerImageView item_image
 * and a TextView item_name. inflate creates the tree, adds it to parent only on request, and then
 * calls bind. bind resolves both ids in order and throws a NullPointerException naming the first
 * one absent, so a returned binding never has a null view.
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

public final class TopCountryMoodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RoundCornerImageView itemImage;

  @NonNull
  public final TextView itemName;

  private TopCountryMoodItemBinding(@NonNull LinearLayout root,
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
  public static TopCountryMoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.top_country_mood_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopCountryMoodItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Checked before item_name, so this id is the one reported when both views are absent.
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

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new TopCountryMoodItemBinding((LinearLayout) rootView, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
