/*
 * Exposes a ConstraintLayout as the root view of a view binding, returning the stored rootView
 * from getRoot.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SetTextDialogBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
