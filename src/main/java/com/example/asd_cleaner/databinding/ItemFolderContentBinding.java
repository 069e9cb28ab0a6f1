/*
 * Binds the item_folder_content layout, whose ConstraintLayout root holds a text label, a rounded
 * thumbnail and a play icon. inflate builds the view tree without attaching it, adds it to the
 * parent only on request, then hands it to bind. bind finds each child by ID in a fixed order and
 * either builds the binding or throws naming the first ID not found. The binding keeps direct
 * references, so callers reach the children without repeated lookups.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.example.asd_cleaner.cleaner.data.RoundCornerImageView;

public final class ItemFolderContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final RoundCornerImageView itemThumb;

  @NonNull
  public final ImageView playIcon;

  private ItemFolderContentBinding(@NonNull ConstraintLayout root, @NonNull TextView itemName,
      @NonNull RoundCornerImageView itemThumb, @NonNull ImageView playIcon) {
    this.root = root;
    this.itemName = itemName;
    this.itemThumb = itemThumb;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFolderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent resolve the root's XML layout params, while
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_folder_content, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderContentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break leaves this block and falls through to the throw below; only the return inside it
    // avoids the exception.
    missingId: {
      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemThumb;
      RoundCornerImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      return new ItemFolderContentBinding((ConstraintLayout) rootView, itemName, itemThumb,
          playIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
