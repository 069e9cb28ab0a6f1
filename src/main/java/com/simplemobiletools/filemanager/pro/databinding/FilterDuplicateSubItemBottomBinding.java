/*
 * Binds the filter_duplicate_sub_item_bottom layout, rooted in a LinearLayout, to an image, two
 * text views and a CheckView. inflate creates the tree detached, adds it to the parent on request
 * and hands it to bind. bind looks the four children up in order and throws a NullPointerException
 * with the resource name of the first one missing.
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

public final class FilterDuplicateSubItemBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView duplicateSubItemBottomImage;

  @NonNull
  public final TextView duplicateSubItemBottomName;

  @NonNull
  public final TextView duplicateSubItemBottomSize;

  @NonNull
  public final CheckView selectSubItemBottom;

  /**
   * Private, so every instance comes from bind with all four children already checked for null.
   */
  private FilterDuplicateSubItemBottomBinding(@NonNull LinearLayout root,
      @NonNull ImageView duplicateSubItemBottomImage,
      @NonNull TextView duplicateSubItemBottomName, @NonNull TextView duplicateSubItemBottomSize,
      @NonNull CheckView selectSubItemBottom) {
    this.root = root;
    this.duplicateSubItemBottomImage = duplicateSubItemBottomImage;
    this.duplicateSubItemBottomName = duplicateSubItemBottomName;
    this.duplicateSubItemBottomSize = duplicateSubItemBottomSize;
    this.selectSubItemBottom = selectSubItemBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static FilterDuplicateSubItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.filter_duplicate_sub_item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateSubItemBottomBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported when it is missing
    int id;
    // id is reassigned before each lookup, so a break leaves it on the missing view. For example,
    // an absent size view stops at R.id.duplicate_sub_item_bottom_size without checking the
    // CheckView.
    missingId: {
      id = R.id.duplicate_sub_item_bottom_image;
      ImageView _duplicateSubItemBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemBottomImage == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_bottom_name;
      TextView _duplicateSubItemBottomName = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemBottomName == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_bottom_size;
      TextView _duplicateSubItemBottomSize = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemBottomSize == null) {
        break missingId;
      }

      id = R.id.select_sub_item_bottom;
      CheckView _selectSubItemBottom = ViewBindings.findChildViewById(rootView, id);
      if (_selectSubItemBottom == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so a root that is not a LinearLayout throws
      // ClassCastException only when every child exists.
      return new FilterDuplicateSubItemBottomBinding((LinearLayout) rootView,
        _duplicateSubItemBottomImage,
        _duplicateSubItemBottomName,
        _duplicateSubItemBottomSize,
        _selectSubItemBottom);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
