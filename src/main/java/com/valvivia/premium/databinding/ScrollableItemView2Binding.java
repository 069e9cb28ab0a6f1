/*
 * Holds the icon and title views of the scrollable_item_view_2 layout and the ways to obtain them.
 * The inflate methods go through ViewDataBinding.inflateInternal with the default binding
 * component. bind wraps a view already inflated from that layout. Both fields are set once by the
 * constructor.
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
public abstract class ScrollableItemView2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView title;

  protected ScrollableItemView2Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ScrollableItemView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot false leaves the inflated root outside the parent, which only supplies layout
    // params.
    return ViewDataBinding.<ScrollableItemView2Binding>inflateInternal(inflater, R.layout.scrollable_item_view_2, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScrollableItemView2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ScrollableItemView2Binding>inflateInternal(inflater, R.layout.scrollable_item_view_2, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static ScrollableItemView2Binding bind(@NonNull View view) {
    // The result is cast to this type, so the view should be the root of this layout.
    return (ScrollableItemView2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scrollable_item_view_2);
  }
}
