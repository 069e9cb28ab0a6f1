/*
 * Abstract binding for the included toolbar layout, with no inflate methods; instances are reached
 * through a containing binding such as ActivityCropImageViewBinding.toolbar.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public abstract class EditActivityToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CustomRelativeLayout toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters come in a different order from the field declarations; subclasses must pass the
   * toolbar layout first.
   */
  protected EditActivityToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRelativeLayout toolbar, ImageView homeIcon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.homeIcon = homeIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
