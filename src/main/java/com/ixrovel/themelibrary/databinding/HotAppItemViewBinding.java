/*
 * Holds a CardView root and returns it from getRoot to satisfy ViewBinding.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class HotAppItemViewBinding implements ViewBinding {
  private CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}
