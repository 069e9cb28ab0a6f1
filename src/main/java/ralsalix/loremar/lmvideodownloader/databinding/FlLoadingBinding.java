/*
 * Exposes a ConstraintLayout as the binding's root through ViewBinding's getRoot, and keeps no
 * references to child views.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FlLoadingBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
