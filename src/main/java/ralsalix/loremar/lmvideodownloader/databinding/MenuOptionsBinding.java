/*
 * Binds a layout with a LinearLayout root and three LinearLayout children found by id. bind checks
 * invite, language and settings in that order and throws NullPointerException with the resource
 * name of the first missing view; otherwise it builds the binding.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class MenuOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout invite;

  @NonNull
  public final LinearLayout language;

  @NonNull
  public final LinearLayout settings;

  private MenuOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout invite,
      @NonNull LinearLayout language, @NonNull LinearLayout settings) {
    this.rootView = rootView;
    this.invite = invite;
    this.language = language;
    this.settings = settings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuOptionsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the missing view's id; with invite present
    // and language absent, the message names language.
    int id;
    missingId: {
      id = R.id.invite;
      LinearLayout invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.language;
      LinearLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it must itself be a LinearLayout or a
      // ClassCastException follows.
      return new MenuOptionsBinding((LinearLayout) rootView, invite, language, settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
