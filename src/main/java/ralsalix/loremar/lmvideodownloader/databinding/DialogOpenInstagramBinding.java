/*
 * Implements ViewBinding for a LinearLayout-rooted dialog layout; getRoot returns the rootView
 * field with that type.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOpenInstagramBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
