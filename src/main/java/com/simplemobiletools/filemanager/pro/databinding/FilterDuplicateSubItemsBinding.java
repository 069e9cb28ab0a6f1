/*
 * Ties the views of the filter_duplicate_sub_items layout to typed fields: an image, a name and
 * size text pair, and a CheckView that selects the item. inflate builds the view tree and hands
 * its root to bind. bind finds each child by id and fails fast on the first one that is missing. A
 * caller therefore gets either a complete binding or an exception.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.ui.CheckView;
import com.simplemobiletools.filemanager.pro.R;

public final class FilterDuplicateSubItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final CheckView selectSubItem;

  /**
   * Private, so instances only come from bind, which has already checked that every view is
   * present.
   */
  private FilterDuplicateSubItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView name, @NonNull TextView size, @NonNull CheckView selectSubItem) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.size = size;
    this.selectSubItem = selectSubItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterDuplicateSubItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // parent, which is what bind needs. When attachToParent is true the root is then added by
    // hand, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.filter_duplicate_sub_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateSubItemsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.duplicate_sub_item_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.select_sub_item;
      CheckView selectSubItem = ViewBindings.findChildViewById(rootView, id);
      if (selectSubItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even after
      // all four children were found.
      return new FilterDuplicateSubItemsBinding((LinearLayout) rootView, image, name, size,
          selectSubItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
