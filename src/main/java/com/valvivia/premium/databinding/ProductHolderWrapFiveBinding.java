/*
 * Holds typed references to four views of the product_holder_wrap_five layout for a data binding:
 * a holder view, title and subtitle text views and a tick image. A concrete subclass fills the
 * final fields through the protected constructor. inflate or bind create the instance with
 * DataBindingUtil's default component.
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
public abstract class ProductHolderWrapFiveBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View productHolder;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.ImageView tick;

  @NonNull
  public final android.widget.TextView title;

  /**
   * title and subTitle are both TextViews, so passing them in swapped order would compile and mix
   * them up.
   */
  protected ProductHolderWrapFiveBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View productHolder, android.widget.TextView subTitle, android.widget.ImageView tick, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productHolder = productHolder;
    this.subTitle = subTitle;
    this.tick = tick;
    this.title = title;
  }

  @NonNull
  public static ProductHolderWrapFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ProductHolderWrapFiveBinding>inflateInternal(inflater, R.layout.product_holder_wrap_five, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProductHolderWrapFiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left unattached.
    return ViewDataBinding.<ProductHolderWrapFiveBinding>inflateInternal(inflater, R.layout.product_holder_wrap_five, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from product_holder_wrap_five.
   */
  public static ProductHolderWrapFiveBinding bind(@NonNull View view) {
    return (ProductHolderWrapFiveBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_holder_wrap_five);
  }
}
