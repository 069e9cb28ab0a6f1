/*
 * Exposes a LinearLayout as the root of a view binding through getRoot, which returns the rootView
 * field.
 */
package com.zenlalin.core_pulgin.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewReferralMsgLayoutBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
