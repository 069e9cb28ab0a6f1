/*
 * Implements ViewBinding over a CardView root that getRoot returns. No child views are exposed.
 */
package com.example.asd_cleaner.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCleanNowBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
