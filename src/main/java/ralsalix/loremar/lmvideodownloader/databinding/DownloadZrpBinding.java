/*
 * Exposes a NestedScrollView as the binding's root view through the ViewBinding getRoot method,
 * and keeps no child views.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class DownloadZrpBinding implements ViewBinding {
  private NestedScrollView rootView;

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }
}
