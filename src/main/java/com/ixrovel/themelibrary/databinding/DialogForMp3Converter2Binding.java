/*
 * Exposes a CardView as the root view of this binding through getRoot, with no child view handles.
 */
package com.ixrovel.themelibrary.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogForMp3Converter2Binding implements ViewBinding {
  @NonNull
  private CardView rootCard;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }
}
