/*
 * Abstract binding for the scrollable_wrap_five layout, holding a root LinearLayout and five text
 * views that a subclass passes into the constructor. The three-argument inflate supplies
 * DataBindingUtil's default component and delegates to the four-argument form. That form hands the
 * layout id to ViewDataBinding.inflateInternal, which inflates the layout and returns the concrete
 * binding.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

@SuppressWarnings("unchecked")
public abstract class ScrollableWrapFiveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView msg1;

  @NonNull
  public final AppCompatTextView msg2;

  @NonNull
  public final AppCompatTextView msg3;

  @NonNull
  public final AppCompatTextView msg4;

  @NonNull
  public final AppCompatTextView msg5;

  /**
   * _localFieldCount goes to the base class unchanged; the implementation in
   * ScrollableWrapFiveBindingImpl passes 0.
   */
  protected ScrollableWrapFiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppCompatTextView msg1, AppCompatTextView msg2,
      AppCompatTextView msg3, AppCompatTextView msg4, AppCompatTextView msg5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    this.msg4 = msg4;
    this.msg5 = msg5;
  }

  @NonNull
  public static ScrollableWrapFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScrollableWrapFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id here must match the layout whose tags the module's mapper resolves to
    // ScrollableWrapFiveBindingImpl.
    return ViewDataBinding.<ScrollableWrapFiveBinding>inflateInternal(inflater, R.layout.scrollable_wrap_five, root, attachToRoot, component);
  }
}
