/*
 * Binds the filter_duplicate_sub_item_top layout, a LinearLayout holding an image, name and size
 * text views and a CheckView, into final fields. It takes the same steps as the bottom variant,
 * but with the _top ids. inflate builds the tree detached and adds it to the parent on request.
 * bind then looks up each child in order and throws a NullPointerException naming the first absent
 * id.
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

public final class FilterDuplicateSubItemTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView duplicateSubItemTopImage;

  @NonNull
  public final TextView duplicateSubItemTopName;

  @NonNull
  public final TextView duplicateSubItemTopSize;

  @NonNull
  public final CheckView selectSubItemTop;

  /**
   * Only bind calls this, passing children it has already checked for null.
   */
  private FilterDuplicateSubItemTopBinding(@NonNull LinearLayout root,
      @NonNull ImageView duplicateSubItemTopImage, @NonNull TextView duplicateSubItemTopName,
      @NonNull TextView duplicateSubItemTopSize, @NonNull CheckView selectSubItemTop) {
    this.root = root;
    this.duplicateSubItemTopImage = duplicateSubItemTopImage;
    this.duplicateSubItemTopName = duplicateSubItemTopName;
    this.duplicateSubItemTopSize = duplicateSubItemTopSize;
    this.selectSubItemTop = selectSubItemTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * A null parent works only with attachToParent false.
   */
  @NonNull
  public static FilterDuplicateSubItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the item root itself. A non-null
    // parent still lends its layout params.
    View root = inflater.inflate(R.layout.filter_duplicate_sub_item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateSubItemTopBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported when it is missing
    int id;
    // A missing child breaks out with id still set to it. For example, if select_sub_item_top is
    // absent, the three earlier views were found and the message names select_sub_item_top.
    missingId: {
      id = R.id.duplicate_sub_item_top_image;
      ImageView _duplicateSubItemTopImage = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemTopImage == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_top_name;
      TextView _duplicateSubItemTopName = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemTopName == null) {
        break missingId;
      }

      id = R.id.duplicate_sub_item_top_size;
      TextView _duplicateSubItemTopSize = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateSubItemTopSize == null) {
        break missingId;
      }

      id = R.id.select_sub_item_top;
      CheckView _selectSubItemTop = ViewBindings.findChildViewById(rootView, id);
      if (_selectSubItemTop == null) {
        break missingId;
      }

      // Casting rootView last means a root of another class throws ClassCastException rather than
      // taking the NullPointerException path.
      return new FilterDuplicateSubItemTopBinding((LinearLayout) rootView,
        _duplicateSubItemTopImage,
        _duplicateSubItemTopName,
        _duplicateSubItemTopSize,
        _selectSubItemTop);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
