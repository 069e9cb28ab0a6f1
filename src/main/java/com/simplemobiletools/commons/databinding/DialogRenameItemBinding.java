/*
 * Wraps the dialog_rename_item layout: a LinearLayout root holding an edit field for the name and
 * a text view for the path. inflate builds the layout and hands it to bind, which finds the two
 * children by id, name first, and throws naming the first one absent. The root field and getRoot
 * both yield the same cast root view.
 */
package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyEditText;
import com.simplemobiletools.commons.views.MyTextView;

public final class DialogRenameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MyEditText renameItemName;

  @NonNull
  public final MyTextView renameItemPath;

  private DialogRenameItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull MyEditText renameItemName, @NonNull MyTextView renameItemPath) {
    this.rootView = rootView;
    this.root = root;
    this.renameItemName = renameItemName;
    this.renameItemPath = renameItemPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching follows attachToParent, and true
    // needs a non-null parent because the view is added by hand.
    View root = inflater.inflate(R.layout.dialog_rename_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction and leaves id set to the lookup that failed.
    missingId: {
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rename_item_name;
      MyEditText renameItemName = ViewBindings.findChildViewById(rootView, id);
      if (renameItemName == null) {
        break missingId;
      }

      id = R.id.rename_item_path;
      MyTextView renameItemPath = ViewBindings.findChildViewById(rootView, id);
      if (renameItemPath == null) {
        break missingId;
      }

      return new DialogRenameItemBinding((LinearLayout) rootView, root, renameItemName, renameItemPath);
    }
    // If both children are absent, only rename_item_name is reported, since the lookups stop at
    // the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
