/*
 * Satisfies the ViewBinding contract with a CustomRelativeLayout root; getRoot hands back the
 * stored rootView field without any lookup.
 */
package com.velvodor.fenster.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class SubtitleItemviewBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
