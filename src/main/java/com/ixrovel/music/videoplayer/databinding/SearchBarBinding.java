/*
 * Binds a search bar layout whose root is a BaseRelativeLayout to its single EditText field. Only
 * bind is offered, so the layout must be inflated elsewhere and its root passed in.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.BaseRelativeLayout;
import com.ixrovel.music.videoplayer.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final BaseRelativeLayout rootView;

  @NonNull
  public final EditText searchEditText;

  private SearchBarBinding(@NonNull BaseRelativeLayout rootView,
      @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public BaseRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws if no search_edit_text view exists below rootView, and casts rootView to
   * BaseRelativeLayout, which throws a ClassCastException for any other root type.
   */
  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      return new SearchBarBinding((BaseRelativeLayout) rootView, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
