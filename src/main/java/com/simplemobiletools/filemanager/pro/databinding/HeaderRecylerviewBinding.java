/*
 * Exposes a layout whose root is a MyRecyclerView through ViewBinding, with getRoot narrowed to
 * that type so callers need no cast.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.commons.views.MyRecyclerView;

public final class HeaderRecylerviewBinding implements ViewBinding {
  @NonNull
  private MyRecyclerView rootView;

  @Override
  @NonNull
  public MyRecyclerView getRoot() {
    return rootView;
  }
}
