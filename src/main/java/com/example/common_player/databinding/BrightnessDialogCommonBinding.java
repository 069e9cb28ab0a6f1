/*
 * Abstract data-binding class for the brightness_dialog_common layout: it holds that layout's
 * container, icon, label and progress bar, and its static inflate methods build the layout
 * detached from any parent.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.R;

public abstract class BrightnessDialogCommonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameter order is icon, progressBar, container, label, unlike the field order, so positional
   * callers must follow this list.
   */
  protected BrightnessDialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ProgressBar progressBar, LinearLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.label = label;
    this.progressBar = progressBar;
  }

  @NonNull
  public static BrightnessDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BrightnessDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root comes back detached; the one-argument
    // overload supplies DataBindingUtil's default component.
    return ViewDataBinding.<BrightnessDialogCommonBinding>inflateInternal(inflater, R.layout.brightness_dialog_common, null, false, component);
  }
}
