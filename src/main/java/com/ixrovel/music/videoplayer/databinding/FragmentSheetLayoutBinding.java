/*
 * Binds a ConstraintLayout root that holds one ImageView and one RecyclerView, resolving both
 * children once so callers reach them through final fields instead of repeated lookups. inflate
 * builds the tree from R.layout.fragment_sheet_layout and hands it to bind. bind either returns a
 * fully populated instance or throws, so no partly bound object is ever returned.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class FragmentSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crossIcon;

  @NonNull
  public final RecyclerView folderRv;

  private FragmentSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView crossIcon, @NonNull RecyclerView folderRv) {
    this.rootView = rootView;
    this.crossIcon = crossIcon;
    this.folderRv = folderRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply LayoutParams while attachment is
    // done separately; when attachToParent is true, parent must be non-null because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.crossIcon;
      ImageView crossIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.folderRv;
      RecyclerView folderRv = ViewBindings.findChildViewById(rootView, id);
      if (folderRv == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout; any other root type fails
      // here with ClassCastException rather than the missing-view message.
      return new FragmentSheetLayoutBinding((ConstraintLayout) rootView, crossIcon, folderRv);
    }
    // id still holds the lookup that failed: if crossIcon is found but folderRv is not, id is
    // R.id.folderRv and that resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
