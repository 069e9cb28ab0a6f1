/*
 * Implements ViewBinding by returning, from getRoot, a RelativeLayout kept in a private field.
 */
package com.example.asd_cleaner.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityWhatsAppMediaBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
