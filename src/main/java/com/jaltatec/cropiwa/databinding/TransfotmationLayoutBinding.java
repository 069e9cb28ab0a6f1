/*
 * Holds typed references to the panel container and its x and y WheelView, each stored once by a
 * subclass constructor.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.isseiaoki.simplecropview.crop.WheelView;

/**
 * The skew panel that the crop screen includes: one wheel per axis.
 */
public abstract class TransfotmationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout transformContainer;

  @NonNull
  public final WheelView xWheel;

  @NonNull
  public final WheelView yWheel;

  /**
   * The two wheels share a type, so passing them swapped still compiles but ties xWheel to the y
   * view.
   */
  protected TransfotmationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout transformContainer, WheelView xWheel, WheelView yWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.transformContainer = transformContainer;
    this.xWheel = xWheel;
    this.yWheel = yWheel;
  }
}
