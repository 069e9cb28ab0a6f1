/*
 * Declares the view fields and static inflate entry points for the time_clock_remain_time_dialog
 * data-binding layout. A concrete subclass calls the constructor with views it has already
 * resolved, and the fields are set once there. inflate goes through
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding object
 * created for it.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public abstract class TimeClockRemainTimeDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout batteryRow;

  @NonNull
  public final CheckBox batteryCheck;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout clockRow;

  @NonNull
  public final CheckBox clockCheck;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final CheckBox remainingCheck;

  @NonNull
  public final LinearLayout remainingRow;

  /**
   * The three rows, three checkboxes and two text buttons arrive already resolved.
   * _bindingComponent, _root and _localFieldCount are handed straight to ViewDataBinding.
   */
  protected TimeClockRemainTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout batteryRow, CheckBox batteryCheck, TextView cancelButton,
      LinearLayout clockRow, CheckBox clockCheck, TextView okButton, CheckBox remainingCheck,
      LinearLayout remainingRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryRow = batteryRow;
    this.batteryCheck = batteryCheck;
    this.cancelButton = cancelButton;
    this.clockRow = clockRow;
    this.clockCheck = clockCheck;
    this.okButton = okButton;
    this.remainingCheck = remainingCheck;
    this.remainingRow = remainingRow;
  }

  @NonNull
  public static TimeClockRemainTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil, which is null unless one has been
    // set there.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TimeClockRemainTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false for attach, so the returned root belongs to no view group
    // until the caller places it.
    return (TimeClockRemainTimeDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.time_clock_remain_time_dialog, null, false, bindingComponent);
  }
}
