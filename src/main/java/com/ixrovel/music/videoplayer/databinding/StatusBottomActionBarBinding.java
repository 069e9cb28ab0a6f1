/*
 * Gives typed access to a LinearLayout-rooted bar with four LinearLayout children, found by the
 * ids statusActionDelete, statusActionMove, statusActionPrivate and statusActionShare. bind looks
 * them up in that order and builds the binding only if all four are found. Otherwise it throws
 * NullPointerException naming the first id that is missing. No inflate method exists here, so the
 * caller must supply a tree that has already been inflated.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class StatusBottomActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout statusActionDelete;

  @NonNull
  public final LinearLayout statusActionMove;

  @NonNull
  public final LinearLayout statusActionPrivate;

  @NonNull
  public final LinearLayout statusActionShare;

  /**
   * Refers to the same object as the private root, but as a public field. bind passes the one
   * rootView for both.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private StatusBottomActionBarBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout statusActionDelete, @NonNull LinearLayout statusActionMove,
      @NonNull LinearLayout statusActionPrivate, @NonNull LinearLayout statusActionShare,
      @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.statusActionDelete = statusActionDelete;
    this.statusActionMove = statusActionMove;
    this.statusActionPrivate = statusActionPrivate;
    this.statusActionShare = statusActionShare;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatusBottomActionBarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.statusActionDelete;
      LinearLayout statusActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (statusActionDelete == null) {
        break missingId;
      }

      id = R.id.statusActionMove;
      LinearLayout statusActionMove = ViewBindings.findChildViewById(rootView, id);
      if (statusActionMove == null) {
        break missingId;
      }

      id = R.id.statusActionPrivate;
      LinearLayout statusActionPrivate = ViewBindings.findChildViewById(rootView, id);
      if (statusActionPrivate == null) {
        break missingId;
      }

      id = R.id.statusActionShare;
      LinearLayout statusActionShare = ViewBindings.findChildViewById(rootView, id);
      if (statusActionShare == null) {
        break missingId;
      }

      // No lookup happens here, because rootLayout is the root view itself. If rootView is not a
      // LinearLayout, this cast fails with ClassCastException rather than through the missing-id
      // path.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new StatusBottomActionBarBinding((LinearLayout) rootView, statusActionDelete,
          statusActionMove, statusActionPrivate, statusActionShare, rootLayout);
    }
    // Reached only by break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
