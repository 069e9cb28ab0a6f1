/*
 * Keeps only a SlidingUpPanelLayout root field and returns it from getRoot; the binding stores no
 * other views.
 */
package com.ixrovel.music.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;

public final class MusicPlayerScreenTheme6Binding implements ViewBinding {
  private SlidingUpPanelLayout rootView;

  @Override
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

}
