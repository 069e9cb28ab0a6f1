/*
 * Binds the layout_bottomsheet_filter_duplicate view: a CheckView for selection, name and path
 * texts, and an image, all under a CustomRelativeLayout root. inflate creates the view and passes
 * it to bind. bind finds the four children in order and throws NullPointerException naming the
 * first id that is missing. A successful bind therefore yields non-null fields throughout.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.CheckView;
import com.simplemobiletools.filemanager.pro.R;

public final class LayoutBottomsheetFilterDuplicateBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CheckView duplicateCheckbox;

  @NonNull
  public final TextView duplicateName;

  @NonNull
  public final TextView duplicatePath;

  @NonNull
  public final ImageView imageDuplicate;

  /**
   * Private, so the only way in is bind, which has already verified all four views.
   */
  private LayoutBottomsheetFilterDuplicateBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CheckView duplicateCheckbox, @NonNull TextView duplicateName,
      @NonNull TextView duplicatePath, @NonNull ImageView imageDuplicate) {
    this.rootView = rootView;
    this.duplicateCheckbox = duplicateCheckbox;
    this.duplicateName = duplicateName;
    this.duplicatePath = duplicatePath;
    this.imageDuplicate = imageDuplicate;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetFilterDuplicateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind gets the layout root, while passing parent
    // still lets it supply layout params. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_bottomsheet_filter_duplicate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetFilterDuplicateBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // The checkbox is checked first, so if it and later views are all absent, duplicate_checkbox
      // is the id reported.
      id = R.id.duplicate_checkbox;
      CheckView duplicateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (duplicateCheckbox == null) {
        break missingId;
      }

      id = R.id.duplicate_name;
      TextView duplicateName = ViewBindings.findChildViewById(rootView, id);
      if (duplicateName == null) {
        break missingId;
      }

      id = R.id.duplicate_path;
      TextView duplicatePath = ViewBindings.findChildViewById(rootView, id);
      if (duplicatePath == null) {
        break missingId;
      }

      id = R.id.image_duplicate;
      ImageView imageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (imageDuplicate == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CustomRelativeLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new LayoutBottomsheetFilterDuplicateBinding((CustomRelativeLayout) rootView,
          duplicateCheckbox, duplicateName, duplicatePath, imageDuplicate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
