/*
 * Binds a search bar layout rooted at a LinearLayout, giving typed access to a back image, a voice
 * image and a text field. bind checks the three children in order and throws a
 * NullPointerException naming the first id that is absent. The root is cast only after all three
 * children are found.
 */
package com.ixrovel.music.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

public final class SearchBarWithVoiceSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final ImageView imgVoiceSearch;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout container;

  /**
   * Private, so bind is the only way to build an instance, and every view it receives has already
   * been verified.
   */
  private SearchBarWithVoiceSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backpressButton, @NonNull ImageView imgVoiceSearch,
      @NonNull EditText searchEditText, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.backpressButton = backpressButton;
    this.imgVoiceSearch = imgVoiceSearch;
    this.searchEditText = searchEditText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarWithVoiceSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.backpress_button;
      ImageView backpressButton = ViewBindings.findChildViewById(rootView, id);
      if (backpressButton == null) {
        break missingId;
      }

      id = R.id.img_voice_search;
      ImageView imgVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgVoiceSearch == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // container and rootView end up as the same object. A root that is not a LinearLayout fails
      // here with ClassCastException, after the children were found.
      LinearLayout container = (LinearLayout) rootView;

      return new SearchBarWithVoiceSearchBinding((LinearLayout) rootView, backpressButton,
          imgVoiceSearch, searchEditText, container);
    }
    // getResourceName converts the failing id into its readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
