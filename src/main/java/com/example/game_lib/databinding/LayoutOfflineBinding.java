/*
 * Wraps an inflated offline-notice layout whose root is a CustomRelativeLayout and gives typed
 * access to its text view and error icon. The static bind method finds each required child by
 * resource id. It throws on the first one it can't find, naming that resource, and otherwise
 * builds the binding. rootLayout and the root view are the same object.
 */
package com.example.game_lib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.CustomRelativeLayout;
import com.example.game_lib.R;

public final class LayoutOfflineBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView offlineText;

  @NonNull
  public final CustomRelativeLayout rootLayout;

  @NonNull
  public final ImageView signalErrorIcon;

  private LayoutOfflineBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView offlineText, @NonNull CustomRelativeLayout rootLayout,
      @NonNull ImageView signalErrorIcon) {
    this.rootView = rootView;
    this.offlineText = offlineText;
    this.rootLayout = rootLayout;
    this.signalErrorIcon = signalErrorIcon;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the missing child's
    // id, so the code after the block can report exactly that resource.
    missingId: {
      id = R.id.offlineId;
      TextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a CustomRelativeLayout.
      CustomRelativeLayout rootLayout = (CustomRelativeLayout) rootView;

      id = R.id.signalErrorIc;
      ImageView signalErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalErrorIcon == null) {
        break missingId;
      }

      return new LayoutOfflineBinding((CustomRelativeLayout) rootView, offlineText, rootLayout,
          signalErrorIcon);
    }
    // Reached only through a break, so this is always a missing-child failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
