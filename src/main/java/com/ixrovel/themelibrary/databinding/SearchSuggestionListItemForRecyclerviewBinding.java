/*
 * Binds a suggestion row of the search_suggestion_list_item_for_recyclerview layout: an image view
 * and a text view under a LinearLayout root. inflate inflates detached, attaches by hand if asked,
 * then calls bind. bind looks up both children by ID and throws naming the first one missing, so a
 * returned binding always holds both views.
 */
package com.ixrovel.themelibrary.databinding;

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

import com.ixrovel.themelibrary.R;

public final class SearchSuggestionListItemForRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView putInSearchBox;

  @NonNull
  public final TextView suggest;

  /**
   * Private, so bind is the only constructor path and runs only after both lookups succeed.
   */
  private SearchSuggestionListItemForRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView putInSearchBox, @NonNull TextView suggest) {
    this.rootView = rootView;
    this.putInSearchBox = putInSearchBox;
    this.suggest = suggest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionListItemForRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root itself, which bind needs; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.search_suggestion_list_item_for_recyclerview, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionListItemForRecyclerviewBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so the error after a break names the missing view.
    int id;
    missingId: {
      id = R.id.put_in_search_box;
      ImageView putInSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (putInSearchBox == null) {
        break missingId;
      }

      id = R.id.suggest;
      TextView suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout root is not a LinearLayout.
      return new SearchSuggestionListItemForRecyclerviewBinding((LinearLayout) rootView,
          putInSearchBox, suggest);
    }
    // Turns the ID into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
