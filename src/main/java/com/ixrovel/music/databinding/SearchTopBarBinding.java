/*
 * Binds a top search bar whose LinearLayout root holds a back image, a text field, and a
 * searched-item row made of a BaseRelativeLayout, an image and a text. bind looks up the five
 * children in a fixed order, stops at the first missing one and throws with its resource name.
 * Only when all five are present does it cast the root and build the binding.
 */
package com.ixrovel.music.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.BaseRelativeLayout;
import com.ixrovel.music.R;

public final class SearchTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final BaseRelativeLayout searchedItem;

  @NonNull
  public final ImageView searchedItemImage;

  @NonNull
  public final TextView searchedText;

  @NonNull
  public final LinearLayout container;

  /**
   * Only bind calls this, so each field receives a view that was confirmed non-null.
   */
  private SearchTopBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backpressButton,
      @NonNull EditText searchEditText, @NonNull BaseRelativeLayout searchedItem,
      @NonNull ImageView searchedItemImage, @NonNull TextView searchedText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.backpressButton = backpressButton;
    this.searchEditText = searchEditText;
    this.searchedItem = searchedItem;
    this.searchedItemImage = searchedItemImage;
    this.searchedText = searchedText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.backpress_button;
      ImageView backpressButton = ViewBindings.findChildViewById(rootView, id);
      if (backpressButton == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // The lookup is generic, so the result type comes from the variable. A view with this id but
      // of another class fails with ClassCastException on assignment.
      id = R.id.searched_item;
      BaseRelativeLayout searchedItem = ViewBindings.findChildViewById(rootView, id);
      if (searchedItem == null) {
        break missingId;
      }

      id = R.id.searched_item_image;
      ImageView searchedItemImage = ViewBindings.findChildViewById(rootView, id);
      if (searchedItemImage == null) {
        break missingId;
      }

      id = R.id.searched_text;
      TextView searchedText = ViewBindings.findChildViewById(rootView, id);
      if (searchedText == null) {
        break missingId;
      }

      // The container field is the root cast again, so both fields reference the same layout.
      LinearLayout container = (LinearLayout) rootView;

      return new SearchTopBarBinding((LinearLayout) rootView, backpressButton, searchEditText,
          searchedItem, searchedItemImage, searchedText, container);
    }
    // Converts the id from the failed lookup into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
