/*
 * Minimal view binding that exposes a ConstraintLayout as its root and holds no references to
 * child views.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentRocksDownloaderMainScreenBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
