/*
 * Implements ViewBinding by returning its root ConstraintLayout field from getRoot. A
 * RecyclerView, a CustomRelativeLayout and a TextView are exposed as public, non-final fields that
 * callers read and write directly.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class TopCountryMoodLayoutBinding implements ViewBinding {
  /**
   * The root of this layout.
   */
  private ConstraintLayout root;

  public RecyclerView recyclerView;

  public CustomRelativeLayout customRelativeLayout;

  public TextView textView;

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
