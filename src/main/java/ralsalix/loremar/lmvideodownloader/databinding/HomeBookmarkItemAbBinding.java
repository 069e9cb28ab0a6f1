/*
 * Minimal view binding whose root is a LinearLayout; it declares no child view fields and no
 * inflate or bind methods.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class HomeBookmarkItemAbBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
