/*
 * Exposes a ConstraintLayout as a view binding's root; getRoot returns the rootView field with its
 * ConstraintLayout type.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BookmarkBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
