/*
 * Binds the rename-bookmark dialog layout, holding its edit text and the two text views at IDs
 * negative_rename_bookmark and positive_rename_bookmark. inflate calls bind, which checks the
 * three IDs in order and throws on the first absent; the root must be a LinearLayout.
 */
package com.velvodor.fenster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvodor.fenster.R;

/**
 * A view binding class for the layout {@code rename_bookmark.xml}.
 */
public final class RenameBookmarkBinding implements ViewBinding {

  private final LinearLayout root;

  public final EditText renameBookmarkEditText;

  public final TextView negativeButton;

  public final TextView positiveButton;

  /**
   * Private constructor; instances come only from bind once all three views are non-null.
   */
  private RenameBookmarkBinding(LinearLayout root, EditText renameBookmarkEditText,
      TextView negativeButton, TextView positiveButton) {
    this.root = root;
    this.renameBookmarkEditText = renameBookmarkEditText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RenameBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below attaches when asked and needs
    // parent to be non-null then.
    View root = inflater.inflate(R.layout.rename_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID it tried.
    missingId: {
      id = R.id.edit_text_rename_bookmark;
      EditText renameBookmarkEditText = ViewBindings.findChildViewById(rootView, id);
      if (renameBookmarkEditText == null) {
        break missingId;
      }

      id = R.id.negative_rename_bookmark;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_rename_bookmark;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new RenameBookmarkBinding((LinearLayout) rootView, renameBookmarkEditText,
          negativeButton, positiveButton);
    }
    // The message gives the resource name of the failed ID, for example one ending in
    // id/positive_rename_bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
