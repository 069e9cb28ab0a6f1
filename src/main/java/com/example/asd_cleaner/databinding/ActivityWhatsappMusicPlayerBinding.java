/*
 * Implements ViewBinding, with getRoot handing back the FrameLayout held in a private field.
 */
package com.example.asd_cleaner.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityWhatsappMusicPlayerBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
