/*
 * Exposes a FrameLayout root through getRoot and declares no child views or factory methods.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MultiChoicePopupBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
