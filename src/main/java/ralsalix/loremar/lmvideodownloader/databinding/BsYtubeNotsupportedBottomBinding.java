/*
 * Meets the ViewBinding contract by returning the LinearLayout held in rootView as this layout's
 * root.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BsYtubeNotsupportedBottomBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
