/*
 * Holds just a FrameLayout root field, exposed through getRoot; no child views are referenced
 * here.
 */
package com.ixrovel.music.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class EditTrackListItemSlidePanalBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
