/*
 * Satisfies ViewBinding with a single LinearLayout root field returned by getRoot; the class binds
 * no child views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EditProfileBottomSheetBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
