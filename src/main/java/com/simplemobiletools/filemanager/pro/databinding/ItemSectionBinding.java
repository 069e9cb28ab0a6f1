/*
 * Wraps a layout whose root is a single TextView as a ViewBinding, with getRoot returning TextView
 * directly.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
