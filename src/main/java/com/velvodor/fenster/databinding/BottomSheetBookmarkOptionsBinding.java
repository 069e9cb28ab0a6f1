/*
 * Inflates the bookmark options bottom-sheet layout and binds its two text views, for delete and
 * rename, into final fields. Both inflate overloads end in bind, which looks up each child by ID
 * in a fixed order and stops at the first one missing. A binding object therefore exists only when
 * every required view is present. The root view must be a CustomRelativeLayout, since bind casts
 * it.
 */
package com.velvodor.fenster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvodor.fenster.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * A view binding class for the layout {@code bottom_sheet_bookmark_options.xml}.
 */
public final class BottomSheetBookmarkOptionsBinding implements ViewBinding {

  private final CustomRelativeLayout root;

  public final TextView deleteBookmarkText;

  public final TextView renameBookmarkText;

  private BottomSheetBookmarkOptionsBinding(CustomRelativeLayout root, TextView deleteBookmarkText,
      TextView renameBookmarkText) {
    this.root = root;
    this.deleteBookmarkText = deleteBookmarkText;
    this.renameBookmarkText = renameBookmarkText;
  }

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetBookmarkOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookmarkOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the view, and the parent only supplies
    // layout params; the view is added below instead, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_bookmark_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookmarkOptionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor, with id still holding
    // the ID that was not found.
    missingId: {
      id = R.id.tv_delete_bookmark;
      TextView deleteBookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (deleteBookmarkText == null) {
        break missingId;
      }

      id = R.id.tv_rename_bookmark;
      TextView renameBookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (renameBookmarkText == null) {
        break missingId;
      }

      return new BottomSheetBookmarkOptionsBinding((CustomRelativeLayout) rootView,
          deleteBookmarkText, renameBookmarkText);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the error
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
