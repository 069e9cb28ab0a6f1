package com.ixrovel.music.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.BaseRelativeLayout;
import com.ixrovel.music.R;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
@SuppressLint("NonConstantResourceId")
public final class CopydialogBinding implements ViewBinding {

  private final BaseRelativeLayout root;

  /** The {@link #root}.
   * @return  */
  @Override
  public BaseRelativeLayout getRoot() {
    return this.root;
  }

  /** The {@link #copyNo}. */
  public final TextView copyNo;

  /** The {@link #copyYes}. */
  public final TextView copyYes;

  /** The {@link #shape}. */
  public final BaseRelativeLayout shape;

  /**
   * Private, so instances come only from bind, after all three children have been found.
   */
  private CopydialogBinding(@NonNull BaseRelativeLayout root, @NonNull TextView copyNo,
      @NonNull TextView copyYes, @NonNull BaseRelativeLayout shape) {
    this.root = root;
    this.copyNo = copyNo;
    this.copyYes = copyYes;
    this.shape = shape;
  }

  /**
   * Binds the given {@link View} to a new instance of {@code CopydialogBinding}.
   *
   * @param rootView The root view of the binding layout. This view is used to find the binding's
   *     child views.
   * @return A new instance of {@code CopydialogBinding} if {@code rootView} is a valid layout;
   *     otherwise, a {@link NullPointerException} occurs.
   */
  @NonNull
  public static CopydialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Ids are checked in order: copyNo, copyyes, shape. The first one missing is named in the
    // exception.
    missingId: {
      id = R.id.copyNo;
      TextView copyNo = ViewBindings.findChildViewById(rootView, id);
      if (copyNo == null) {
        break missingId;
      }

      // The layout id is lowercase copyyes while the field is copyYes.
      id = R.id.copyyes;
      TextView copyYes = ViewBindings.findChildViewById(rootView, id);
      if (copyYes == null) {
        break missingId;
      }

      id = R.id.shape;
      BaseRelativeLayout shape = ViewBindings.findChildViewById(rootView, id);
      if (shape == null) {
        break missingId;
      }

      // The root must be a BaseRelativeLayout, or this cast throws ClassCastException.
      return new CopydialogBinding((BaseRelativeLayout) rootView, copyNo, copyYes, shape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
