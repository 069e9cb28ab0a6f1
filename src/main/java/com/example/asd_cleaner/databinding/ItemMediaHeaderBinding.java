/*
 * Binds the item_media_header layout, whose root is a LinearLayout holding a checkbox and a title.
 * inflate builds the tree unattached, optionally adds it to the parent, and passes it to bind.
 * bind looks up the checkbox, then the title, and returns a binding or throws naming the first one
 * absent.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class ItemMediaHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox headerCheckbox;

  @NonNull
  public final TextView headerTitle;

  /**
   * The root is typed LinearLayout, so bind casts the root view to that class and throws
   * ClassCastException for any other root type.
   */
  private ItemMediaHeaderBinding(@NonNull LinearLayout root, @NonNull CheckBox headerCheckbox,
      @NonNull TextView headerTitle) {
    this.root = root;
    this.headerCheckbox = headerCheckbox;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMediaHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.headerCheckbox;
      CheckBox headerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (headerCheckbox == null) {
        break missingId;
      }

      // Reached only when the checkbox was found; if the title is also absent, id now names the
      // title in the exception.
      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ItemMediaHeaderBinding((LinearLayout) rootView, headerCheckbox, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
