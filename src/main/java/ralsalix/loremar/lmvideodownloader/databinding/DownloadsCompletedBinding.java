/*
 * Exposes a SwipeRefreshLayout as the binding's root view through ViewBinding's getRoot, returning
 * whatever the rootView field holds.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class DownloadsCompletedBinding implements ViewBinding {
  private SwipeRefreshLayout rootView;

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
