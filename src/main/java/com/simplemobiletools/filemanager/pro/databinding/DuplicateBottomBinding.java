/*
 * Keeps a LinearLayout root and hands it back from getRoot, which meets the ViewBinding interface.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DuplicateBottomBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
