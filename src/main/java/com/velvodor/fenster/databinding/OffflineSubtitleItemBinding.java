/*
 * Implements ViewBinding by handing back the CustomRelativeLayout stored in its root field as the
 * root view.
 */
package com.velvodor.fenster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class OffflineSubtitleItemBinding implements ViewBinding {

  private CustomRelativeLayout root;

  @Override
  public @NonNull CustomRelativeLayout getRoot() {
    return root;
  }
}
