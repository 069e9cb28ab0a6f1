/*
 * Wraps a LinearLayout root and exposes it through getRoot, the one method ViewBinding declares.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FileManagerBottomSheeBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
