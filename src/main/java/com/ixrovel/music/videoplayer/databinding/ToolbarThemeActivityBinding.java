/*
 * Gives typed access to three views of a layout whose root is a LinearLayout. Only bind is
 * offered: it takes a view tree inflated elsewhere, looks up the three child ids in order and
 * wraps them. A missing id aborts with a NullPointerException naming it.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ToolbarThemeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView discardChangingTheme;

  @NonNull
  public final TextView resetTheme;

  @NonNull
  public final TextView titleTextView;

  /**
   * Called only from bind, once all three views have been found.
   */
  private ToolbarThemeActivityBinding(@NonNull LinearLayout root,
      @NonNull ImageView discardChangingTheme, @NonNull TextView resetTheme,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.discardChangingTheme = discardChangingTheme;
    this.resetTheme = resetTheme;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The caller must inflate the layout first. rootView must be a LinearLayout containing
   * discardChangingTheme, reset_theme and title_text_view.
   */
  @NonNull
  public static ToolbarThemeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.discardChangingTheme;
      ImageView discardChangingTheme = ViewBindings.findChildViewById(rootView, id);
      if (discardChangingTheme == null) {
        break missingId;
      }

      id = R.id.reset_theme;
      TextView resetTheme = ViewBindings.findChildViewById(rootView, id);
      if (resetTheme == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ToolbarThemeActivityBinding((LinearLayout) rootView, discardChangingTheme,
          resetTheme, titleTextView);
    }
    // Runs only after a break, with id holding the first id not found. For example, if reset_theme
    // is absent, title_text_view is never looked up and the message names reset_theme.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
