/*
 * Implements ViewBinding with a FrameLayout root; getRoot returns the rootView field typed as
 * FrameLayout instead of plain View.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRocksDownloaderMainScreenBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
