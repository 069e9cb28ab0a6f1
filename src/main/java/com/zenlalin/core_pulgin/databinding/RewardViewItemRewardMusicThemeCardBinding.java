/*
 * Exposes a CardView as the root of a view binding through getRoot, which returns the rootView
 * field.
 */
package com.zenlalin.core_pulgin.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class RewardViewItemRewardMusicThemeCardBinding implements ViewBinding {
  private CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}
