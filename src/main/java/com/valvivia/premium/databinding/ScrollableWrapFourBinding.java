/*
 * Abstract binding for the scrollable_wrap_four layout, exposing ten views: four LinearLayouts, a
 * header TextView and five AppCompatTextViews. A subclass supplies them through the constructor,
 * which stores each one in a final field. The three-argument inflate adds DataBindingUtil's
 * default component. The four-argument form passes R.layout.scrollable_wrap_four to
 * ViewDataBinding.inflateInternal, which creates the concrete binding.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

@SuppressWarnings("unchecked")
public abstract class ScrollableWrapFourBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout featuresLayout;

  @NonNull
  public final TextView headerPremium;

  @NonNull
  public final LinearLayout isPremiumLayout;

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

  @NonNull
  public final LinearLayout nonPremiumLayout;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The parameters are in alphabetical field order, not layout order, so a subclass has to reorder
   * its mapped views to match.
   */
  protected ScrollableWrapFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout featuresLayout, TextView headerPremium, LinearLayout isPremiumLayout,
      AppCompatTextView msg1, AppCompatTextView msg2, AppCompatTextView msg3,
      AppCompatTextView msg4, AppCompatTextView msg5, LinearLayout nonPremiumLayout,
      LinearLayout rootLayout) {
    // The local field count is stored by the base class; ScrollableWrapFourBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.featuresLayout = featuresLayout;
    this.headerPremium = headerPremium;
    this.isPremiumLayout = isPremiumLayout;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    this.msg4 = msg4;
    this.msg5 = msg5;
    this.nonPremiumLayout = nonPremiumLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ScrollableWrapFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScrollableWrapFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Callers that pass their own component skip the default lookup done in the three-argument
    // overload.
    return ViewDataBinding.<ScrollableWrapFourBinding>inflateInternal(inflater, R.layout.scrollable_wrap_four, root, attachToRoot, component);
  }
}
