/*
 * Base binding type for fragment_cast_phots with no view fields of its own. The inflate overloads
 * without a component pass DataBindingUtil's default one, and all of them create the layout
 * through inflateInternal. bind wraps a view that is already inflated.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for fragment_cast_phots.
 */
public abstract class FragmentCastPhotsBinding extends ViewDataBinding {
  /**
   * localFieldCount comes from the subclass, which passes 0.
   */
  protected FragmentCastPhotsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentCastPhotsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastPhotsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root as well as returned.
    return ViewDataBinding.<FragmentCastPhotsBinding>inflateInternal(inflater, R.layout.fragment_cast_phots, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCastPhotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastPhotsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the result is not attached to anything.
    return ViewDataBinding.<FragmentCastPhotsBinding>inflateInternal(inflater, R.layout.fragment_cast_phots, null, false, component);
  }

  public static FragmentCastPhotsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCastPhotsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of fragment_cast_phots, since the result is cast to this type.
    return (FragmentCastPhotsBinding)bind(component, view, R.layout.fragment_cast_phots);
  }
}
