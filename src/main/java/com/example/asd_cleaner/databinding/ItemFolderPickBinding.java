/*
 * Binds the item_folder_pick layout, with a ConstraintLayout root, two text views and a rounded
 * thumbnail. inflate builds the tree unattached, adds it to the parent only when asked, and passes
 * it to bind. bind looks up the three children in order and either returns a binding holding them
 * or throws naming the first absent ID.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.example.asd_cleaner.cleaner.data.RoundCornerImageView;

public final class ItemFolderPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView folderCount;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final RoundCornerImageView folderThumb;

  private ItemFolderPickBinding(@NonNull ConstraintLayout root, @NonNull TextView folderCount,
      @NonNull TextView folderName, @NonNull RoundCornerImageView folderThumb) {
    this.root = root;
    this.folderCount = folderCount;
    this.folderName = folderName;
    this.folderThumb = folderThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFolderPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's XML layout params are resolved against it; attaching
    // happens separately.
    View root = inflater.inflate(R.layout.item_folder_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderPickBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run count, then name, then thumb. If both name and thumb are absent, id holds
    // R.id.folderName when the break fires, so only that one is reported.
    missingId: {
      id = R.id.folderCount;
      TextView folderCount = ViewBindings.findChildViewById(rootView, id);
      if (folderCount == null) {
        break missingId;
      }

      id = R.id.folderName;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.folderThumb;
      // The generic lookup casts to RoundCornerImageView, so a view with this ID but of another
      // class throws ClassCastException here instead of reaching the null check.
      RoundCornerImageView folderThumb = ViewBindings.findChildViewById(rootView, id);
      if (folderThumb == null) {
        break missingId;
      }

      return new ItemFolderPickBinding((ConstraintLayout) rootView, folderCount, folderName,
          folderThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
