/*
 * Keeps only a LinearLayout root field and returns it from getRoot; there are no other view
 * fields.
 */
package com.ixrovel.music.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DefaultLayoutWithSmallImageBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
