/*
 * Exposes a ConstraintLayout as the root of this binding through getRoot, declaring no child view
 * fields or factories.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressScreenNewBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
