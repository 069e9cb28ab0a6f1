/*
 * Binds the item_trending_now_card layout: an image, a name and a label under a LinearLayout root.
 * inflate builds the tree detached, optionally adds it to parent, then calls bind, which finds
 * each child by id and returns a binding only if all three exist.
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

public final class ItemTrendingNowCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView trendingLabel;

  private ItemTrendingNowCardBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerImageView itemImage, @NonNull TextView itemName,
      @NonNull TextView trendingLabel) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.trendingLabel = trendingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingNowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trending_now_card, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the view was inflated unattached so
      // the returned root is the layout root, not parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingNowCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order item_image, item_name, trending_label; the first one absent leaves
    // its id in id and breaks out, so e.g. a missing item_name is reported even if trending_label
    // is also missing.
    missingId: {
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

      id = R.id.trending_label;
      TextView trendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (trendingLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new ItemTrendingNowCardBinding((LinearLayout) rootView, itemImage, itemName,
          trendingLabel);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
