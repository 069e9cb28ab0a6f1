/*
 * Holds typed references to the update sheet's views for whichever concrete binding the data
 * binding mapper creates for in_app_update_bottom_sheet; this abstract class only fixes the
 * fields. Every inflate overload goes through ViewDataBinding.inflateInternal with that layout id.
 * They differ only in the parent and in the binding component they pass.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.R;

/**
 * Data binding of R.layout.in_app_update_bottom_sheet: the "new version" sheet with a heading
 * (text1), a sub heading (text2), up to four feature lines (text3..text6 in llText3..llText6),
 * the upgrade button and the close cross.
 */
public abstract class InAppUpdateBottomSheetBinding extends ViewDataBinding {

  @NonNull
  public final ImageView crossSheet;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final LinearLayout llText2;

  @NonNull
  public final LinearLayout llText3;

  @NonNull
  public final LinearLayout llText4;

  @NonNull
  public final LinearLayout llText5;

  @NonNull
  public final LinearLayout llText6;

  @NonNull
  public final TextView newVersionTxt;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView upgradeNow;

  /**
   * The concrete binding calls this with the views it found. _bindingComponent and
   * _localFieldCount go unchanged to ViewDataBinding; the count is how many observable fields the
   * binding tracks.
   */
  protected InAppUpdateBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView crossSheet,
      TextView currentVersion,
      LinearLayout llText2,
      LinearLayout llText3,
      LinearLayout llText4,
      LinearLayout llText5,
      LinearLayout llText6,
      TextView newVersionTxt,
      TextView text1,
      TextView text2,
      TextView text3,
      TextView text4,
      TextView text5,
      TextView text6,
      TextView upgradeNow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.crossSheet = crossSheet;
    this.currentVersion = currentVersion;
    this.llText2 = llText2;
    this.llText3 = llText3;
    this.llText4 = llText4;
    this.llText5 = llText5;
    this.llText6 = llText6;
    this.newVersionTxt = newVersionTxt;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.upgradeNow = upgradeNow;
  }

  @NonNull
  public static InAppUpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InAppUpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the root carries no parent layout params and is not attached.
    return ViewDataBinding.<InAppUpdateBottomSheetBinding>inflateInternal(inflater, R.layout.in_app_update_bottom_sheet, null, false, component);
  }

  @NonNull
  public static InAppUpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a root, that root's layout params are applied, and attachToRoot true also adds the view
    // to it.
    return ViewDataBinding.<InAppUpdateBottomSheetBinding>inflateInternal(inflater, R.layout.in_app_update_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
