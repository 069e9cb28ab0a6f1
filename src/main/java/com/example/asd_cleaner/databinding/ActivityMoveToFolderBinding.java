/*
 * Gives typed access to the views of the activity_move_to_folder layout. inflate creates the tree,
 * optionally adds it to a parent, and passes its root to bind. bind checks six children one after
 * another by id and builds the binding only if all of them exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id. Callers use getRoot for
 * the ConstraintLayout root and the public final fields for the children.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class ActivityMoveToFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView folderRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityMoveToFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull RecyclerView folderRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull TextView subtitle, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.folderRecyclerView = folderRecyclerView;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveToFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_move_to_folder, parent, false);
    if (attachToParent) {
      // addView on a null parent would throw, so callers passing true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveToFolderBinding bind(@NonNull View rootView) {
    // Records the current id before each lookup. The throw after the labeled block reads it to
    // name the missing view.
    int id;
    missingId: {
      id = R.id.backIcon;
      // findChildViewById searches the root's descendants. A view of another type under this id
      // fails with ClassCastException at this assignment.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.folderRecyclerView;
      RecyclerView folderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityMoveToFolderBinding((ConstraintLayout) rootView, backIcon,
          folderRecyclerView, progressBar, subtitle, toolbar, toolbarTitle);
    }
    // If folderRecyclerView were missing, id would still hold R.id.folderRecyclerView here, and
    // the message would end with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
