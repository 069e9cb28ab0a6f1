/*
 * Exposes the NestedScrollView stored in rootView as this binding's root through the ViewBinding
 * getRoot method.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class HomeThreeDotBottomsheetNewBinding implements ViewBinding {
  private NestedScrollView rootView;

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }
}
