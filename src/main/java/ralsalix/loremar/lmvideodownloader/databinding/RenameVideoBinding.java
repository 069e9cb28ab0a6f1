/*
 * Exposes a LinearLayout as the root of this binding through getRoot, with no child views or
 * factories declared.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RenameVideoBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
