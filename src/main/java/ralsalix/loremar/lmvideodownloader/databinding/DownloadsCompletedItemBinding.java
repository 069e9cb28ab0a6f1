/*
 * Exposes a LinearLayout as the binding's root through ViewBinding's getRoot, and keeps no
 * references to child views.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DownloadsCompletedItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
