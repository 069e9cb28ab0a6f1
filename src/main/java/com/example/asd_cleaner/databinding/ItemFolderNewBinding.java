/*
 * Binds the item_folder_new layout, whose ConstraintLayout root contains one LinearLayout tile
 * found by ID. inflate creates the tree unattached, optionally adds it to the parent, and passes
 * it to bind, which returns the binding or throws naming the tile's ID.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class ItemFolderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout newFolderTile;

  private ItemFolderNewBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout newFolderTile) {
    this.root = root;
    this.newFolderTile = newFolderTile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFolderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder_new, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // With a single lookup, the exception can only name newFolderTile.
      id = R.id.newFolderTile;
      LinearLayout newFolderTile = ViewBindings.findChildViewById(rootView, id);
      if (newFolderTile == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another class throws
      // ClassCastException even when the tile is present.
      return new ItemFolderNewBinding((ConstraintLayout) rootView, newFolderTile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
