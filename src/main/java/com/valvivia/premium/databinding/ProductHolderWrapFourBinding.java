/*
 * Holds the typed views of the product_holder_wrap_four layout and the ways to obtain them. Both
 * inflate methods inflate that layout through ViewDataBinding.inflateInternal with the default
 * binding component. bind wraps a view that was already inflated from it. Each field is set once
 * by the constructor from the subclass's array.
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
public abstract class ProductHolderWrapFourBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView off;

  @NonNull
  public final android.view.View productHolder;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.TextView title;

  protected ProductHolderWrapFourBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView off, android.view.View productHolder, android.widget.TextView subTitle, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.off = off;
    this.productHolder = productHolder;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public static ProductHolderWrapFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout params, and the inflated root is not
    // added to it.
    return ViewDataBinding.<ProductHolderWrapFourBinding>inflateInternal(inflater, R.layout.product_holder_wrap_four, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProductHolderWrapFourBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ProductHolderWrapFourBinding>inflateInternal(inflater, R.layout.product_holder_wrap_four, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ProductHolderWrapFourBinding bind(@NonNull View view) {
    // The view should be the root of a product_holder_wrap_four inflation, since the result is
    // cast to this type.
    return (ProductHolderWrapFourBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_holder_wrap_four);
  }
}
