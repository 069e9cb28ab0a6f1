/*
 * Implements ViewBinding by handing back the ConstraintLayout kept in rootView as the root view.
 */
package com.ixrovel.smartplaylist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SpItemPlaylistCardBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
