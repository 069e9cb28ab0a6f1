/*
 * Declares the binding type for the update-required layout, exposing its close and update
 * TextViews as public final fields that callers wire up. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, and the one-argument form passes the app-wide default binding
 * component. A subclass passes the views found in the inflated layout to the protected
 * constructor.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.R;

/** Data binding of R.layout.update_required_view: the "update required" sheet's two buttons. */
public abstract class UpdateRequiredViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView updateButton;

  protected UpdateRequiredViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeButton, TextView updateButton) {
    // The base class keeps the root view and component, and _localFieldCount sizes its table of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.updateButton = updateButton;
  }

  @NonNull
  public static UpdateRequiredViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UpdateRequiredViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the caller must add getRoot() to its own
    // hierarchy, and layout params from a parent are not applied to the root.
    return ViewDataBinding.<UpdateRequiredViewBinding>inflateInternal(inflater, R.layout.update_required_view, null, false, component);
  }
}
