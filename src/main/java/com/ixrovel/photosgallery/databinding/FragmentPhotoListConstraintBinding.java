/*
 * Implements ViewBinding by returning its stored SwipeRefreshLayout field as the root view, with
 * no child views exposed.
 */
package com.ixrovel.photosgallery.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentPhotoListConstraintBinding implements ViewBinding {
  @NonNull
  private SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

}
