/*
 * Holds the typed views of the product_holder_wrap_two layout and the ways to obtain them. Its
 * plain View field is rootLayout, which the subclass fills with the layout's root view. Inflating
 * goes through ViewDataBinding.inflateInternal with the default binding component. bind wraps a
 * view already inflated from this layout.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

@SuppressWarnings("deprecation")
public abstract class ProductHolderWrapTwoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView off;

  @NonNull
  public final android.view.View rootLayout;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.ImageView tick;

  @NonNull
  public final android.widget.TextView title;

  /**
   * Argument order is off, rootLayout, subTitle, tick, title; the subclass passes slot 0 as the
   * second argument.
   */
  protected ProductHolderWrapTwoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView off, android.view.View rootLayout, android.widget.TextView subTitle, android.widget.ImageView tick, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.off = off;
    this.rootLayout = rootLayout;
    this.subTitle = subTitle;
    this.tick = tick;
    this.title = title;
  }

  @NonNull
  public static ProductHolderWrapTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout params.
    return ViewDataBinding.<ProductHolderWrapTwoBinding>inflateInternal(inflater, R.layout.product_holder_wrap_two, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProductHolderWrapTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ProductHolderWrapTwoBinding>inflateInternal(inflater, R.layout.product_holder_wrap_two, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ProductHolderWrapTwoBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view should be the root of this layout.
    return (ProductHolderWrapTwoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_holder_wrap_two);
  }
}
