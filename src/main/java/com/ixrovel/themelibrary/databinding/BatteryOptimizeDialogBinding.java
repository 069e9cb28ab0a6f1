/*
 * Declares the data-binding type for the battery_optimize_dialog layout, with two TextView handles
 * that a subclass constructor sets once. The static inflate methods build the layout through the
 * data binding library and return the concrete binding.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.R;

public abstract class BatteryOptimizeDialogBinding extends ViewDataBinding {
  public final TextView allow;

  public final TextView notNow;

  protected BatteryOptimizeDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView allow, TextView notNow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allow = allow;
    this.notNow = notNow;
  }

  public static BatteryOptimizeDialogBinding inflate(LayoutInflater inflater) {
    // Passes on whatever default binding component DataBindingUtil currently holds.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BatteryOptimizeDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and attachToParent false mean the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<BatteryOptimizeDialogBinding>inflateInternal(inflater, R.layout.battery_optimize_dialog, null, false, component);
  }
}
