/*
 * ViewBinding whose getRoot returns a CardView root, with no child view fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class TabOrderItemBinding implements ViewBinding {
  private CardView root;

  @Override
  public CardView getRoot() {
    return root;
  }
}
