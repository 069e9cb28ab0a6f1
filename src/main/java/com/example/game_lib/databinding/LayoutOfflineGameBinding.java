/*
 * Binds an offline-state layout whose root is the library's CustomRelativeLayout and exposes the
 * offline text view, the root itself and an error icon. Only bind is offered, so the caller
 * supplies the already inflated root. Each child is found by ID, and the first one missing makes
 * bind throw a NullPointerException naming it.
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

public final class LayoutOfflineGameBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView offlineId;

  @NonNull
  public final CustomRelativeLayout rootLayout;

  @NonNull
  public final ImageView signalErrorIcon;

  private LayoutOfflineGameBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView offlineId, @NonNull CustomRelativeLayout rootLayout,
      @NonNull ImageView signalErrorIcon) {
    this.rootView = rootView;
    this.offlineId = offlineId;
    this.rootLayout = rootLayout;
    this.signalErrorIcon = signalErrorIcon;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineGameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.offlineId;
      TextView offlineId = ViewBindings.findChildViewById(rootView, id);
      if (offlineId == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so a root of any other type throws a
      // ClassCastException here.
      CustomRelativeLayout rootLayout = (CustomRelativeLayout) rootView;

      // The icon is found under the ID signalErrorIc, while the field is signalErrorIcon.
      id = R.id.signalErrorIc;
      ImageView signalErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalErrorIcon == null) {
        break missingId;
      }

      return new LayoutOfflineGameBinding((CustomRelativeLayout) rootView, offlineId, rootLayout,
          signalErrorIcon);
    }
    // id still holds the ID whose lookup failed; getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
