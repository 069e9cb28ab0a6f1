/*
 * Holds just a ConstraintLayout root field, exposed through getRoot; no child views are
 * referenced.
 */
package com.ixrovel.music.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTabBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
