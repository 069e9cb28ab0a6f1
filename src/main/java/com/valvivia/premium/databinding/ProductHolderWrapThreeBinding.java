/*
 * Holds the typed views of the product_holder_wrap_three layout and the ways to obtain them. Both
 * inflate methods inflate that layout through ViewDataBinding.inflateInternal with the default
 * binding component. bind wraps a view already inflated from it. Fields are final and set once by
 * the constructor, in the order the subclass reads its array.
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
public abstract class ProductHolderWrapThreeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView off;

  @NonNull
  public final android.view.View productHolder;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.ImageView tick;

  @NonNull
  public final android.widget.TextView title;

  /**
   * tick is the only ImageView; the order off, productHolder, subTitle, tick, title matches slots
   * 1 to 5 in the subclass.
   */
  protected ProductHolderWrapThreeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView off, android.view.View productHolder, android.widget.TextView subTitle, android.widget.ImageView tick, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.off = off;
    this.productHolder = productHolder;
    this.subTitle = subTitle;
    this.tick = tick;
    this.title = title;
  }

  @NonNull
  public static ProductHolderWrapThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated root to the given parent; false only borrows the
    // parent's layout params.
    return ViewDataBinding.<ProductHolderWrapThreeBinding>inflateInternal(inflater, R.layout.product_holder_wrap_three, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProductHolderWrapThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ProductHolderWrapThreeBinding>inflateInternal(inflater, R.layout.product_holder_wrap_three, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ProductHolderWrapThreeBinding bind(@NonNull View view) {
    return (ProductHolderWrapThreeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_holder_wrap_three);
  }
}
