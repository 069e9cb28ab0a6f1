/*
 * Turns the dialog_create_new layout into an object holding its root and its item_name EditText.
 * inflate builds the tree and passes it to bind. bind takes the root by cast and throws a
 * NullPointerException naming item_name when that child is absent. The root and container fields
 * both refer to the same rootView.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.filemanager.pro.R;

public final class DialogCreateNewBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout root;

  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final EditText itemName;

  private DialogCreateNewBinding(@NonNull CustomRelativeLayout root,
      @NonNull CustomRelativeLayout container, @NonNull EditText itemName) {
    this.root = root;
    this.container = container;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the view gets no parent layout params and stays detached.
   */
  @NonNull
  public static DialogCreateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is the layout root
    // that bind expects. addView attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_create_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNewBinding bind(@NonNull View rootView) {
    CustomRelativeLayout root = (CustomRelativeLayout) rootView;

    int id = R.id.item_name;
    EditText _itemName = ViewBindings.findChildViewById(rootView, id);
    if (_itemName == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    return new DialogCreateNewBinding((CustomRelativeLayout) rootView, root, _itemName);
  }
}
