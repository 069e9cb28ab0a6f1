/*
 * Implements ViewBinding with a CardView root returned by getRoot and no fields for child views.
 */
package com.ixrovel.music.videoplayer.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class NewHomeVideoDownloaderLayoutBinding implements ViewBinding {
  private CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }

}
