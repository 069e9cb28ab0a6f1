/*
 * Meets the ViewBinding contract by returning the ScrollView held in rootView as this layout's
 * root.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class BsVimeoQualityBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

}
