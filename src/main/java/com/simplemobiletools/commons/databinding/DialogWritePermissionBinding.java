/*
 * Satisfies ViewBinding by handing back its one LinearLayout field, rootView, from getRoot without
 * further logic.
 */
package com.simplemobiletools.commons.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogWritePermissionBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
