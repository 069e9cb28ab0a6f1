/*
 * Exposes a LinearLayout root for a view binding; getRoot returns the field.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class VideosFoundItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
