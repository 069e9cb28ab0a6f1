/*
 * Holds a CustomRelativeLayout root and returns it from getRoot, the one method the ViewBinding
 * interface declares.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class FilterDuplicateDialogBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout root;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }
}
