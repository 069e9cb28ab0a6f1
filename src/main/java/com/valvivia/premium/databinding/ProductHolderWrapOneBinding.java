/*
 * Holds the six typed views of the product_holder_wrap_one layout, one plain View and five
 * TextViews, and the ways to obtain them. The inflate methods go through
 * ViewDataBinding.inflateInternal with the default binding component. bind wraps a view already
 * inflated from that layout. The constructor assigns every field once from the subclass's array.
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
public abstract class ProductHolderWrapOneBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View borderLayout;

  @NonNull
  public final android.widget.TextView perTime;

  @NonNull
  public final android.widget.TextView price;

  @NonNull
  public final android.widget.TextView priceOffer;

  @NonNull
  public final android.widget.TextView tag;

  @NonNull
  public final android.widget.TextView timeType;

  /**
   * Argument order must match the slot order the subclass casts, with borderLayout first and
   * timeType last.
   */
  protected ProductHolderWrapOneBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View borderLayout, android.widget.TextView perTime, android.widget.TextView price, android.widget.TextView priceOffer, android.widget.TextView tag, android.widget.TextView timeType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borderLayout = borderLayout;
    this.perTime = perTime;
    this.price = price;
    this.priceOffer = priceOffer;
    this.tag = tag;
    this.timeType = timeType;
  }

  @NonNull
  public static ProductHolderWrapOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ProductHolderWrapOneBinding>inflateInternal(inflater, R.layout.product_holder_wrap_one, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProductHolderWrapOneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the root in the XML are not applied.
    return ViewDataBinding.<ProductHolderWrapOneBinding>inflateInternal(inflater, R.layout.product_holder_wrap_one, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ProductHolderWrapOneBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view should be the root of this layout.
    return (ProductHolderWrapOneBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_holder_wrap_one);
  }
}
