package com.velvodor.fenster.databinding;

import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * View binding with a ProgressBar root; getRoot returns the rootView field as it stands.
 */
public final class ViewLoadingBinding implements ViewBinding {
  private ProgressBar rootView;

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }
}
