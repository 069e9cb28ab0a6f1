/*
 * Exposes a ScrollView as a ViewBinding root, with getRoot returning the stored rootView field.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class FragmentMeScreenNewBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
