/*
 * Binds the item_path layout, a LinearLayout with an arrow image and a folder path text view.
 * inflate builds it with the given parent's layout params and hands it to bind. bind finds the
 * arrow, then the folder path, and throws naming the first one missing; the root cast happens only
 * after both are found.
 */
package com.simplemobiletools.commons.databinding;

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

import com.simplemobiletools.commons.R;

public final class ItemPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView folderPath;

  private ItemPathBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView folderPath) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.folderPath = folderPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true needs a non-null parent, since the view is added here by hand
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.item_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPathBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.folder_path;
      TextView folderPath = ViewBindings.findChildViewById(rootView, id);
      if (folderPath == null) {
        break missingId;
      }

      // Because the cast happens only here, a wrong root type fails after the child lookups, with
      // ClassCastException rather than the missing-view error.
      return new ItemPathBinding((LinearLayout) rootView, arrow, folderPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
