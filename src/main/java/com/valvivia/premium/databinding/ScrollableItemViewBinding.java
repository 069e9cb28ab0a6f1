/*
 * Holds the icon and title views of the scrollable_item_view layout and the ways to obtain them.
 * Inflation goes through ViewDataBinding.inflateInternal with the default binding component. bind
 * wraps a view already inflated from this layout. Fields are final and assigned once.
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
public abstract class ScrollableItemViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView title;

  /**
   * icon comes first and title second, matching slots 1 and 2 in the subclass.
   */
  protected ScrollableItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ScrollableItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ScrollableItemViewBinding>inflateInternal(inflater, R.layout.scrollable_item_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScrollableItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ScrollableItemViewBinding>inflateInternal(inflater, R.layout.scrollable_item_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ScrollableItemViewBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view should be the root of this layout.
    return (ScrollableItemViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scrollable_item_view);
  }
}
