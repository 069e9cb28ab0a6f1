/*
 * Keeps a BaseRelativeLayout root and returns it from getRoot, typed narrower than ViewBinding's
 * View.
 */
package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.BaseRelativeLayout;

public final class SearchListItemBinding implements ViewBinding {
  @NonNull
  private BaseRelativeLayout rootView;

  @Override
  @NonNull
  public BaseRelativeLayout getRoot() {
    return rootView;
  }
}
