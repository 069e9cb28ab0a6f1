/*
 * Abstract data-binding base for hider_option_scr, which exposes no child view fields. The
 * overloads that omit a component supply DataBindingUtil's default, and the others pass this
 * layout's id to ViewDataBinding to inflate or bind the view and obtain its concrete binding.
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
 * Data-binding base for hider_option_scr.
 */
public abstract class HiderOptionScrBinding extends ViewDataBinding {
  /**
   * Protected, so only a subclass creates it. The field count is the number of observable objects
   * tracked.
   */
  protected HiderOptionScrBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HiderOptionScrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderOptionScrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; the binding is returned
    // either way.
    return ViewDataBinding.<HiderOptionScrBinding>inflateInternal(inflater, R.layout.hider_option_scr, root, attachToRoot, component);
  }

  @NonNull
  public static HiderOptionScrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderOptionScrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach, so the caller must add getRoot to a container.
    return ViewDataBinding.<HiderOptionScrBinding>inflateInternal(inflater, R.layout.hider_option_scr, null, false, component);
  }

  public static HiderOptionScrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HiderOptionScrBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding resolves the binding for this layout id, and the result is cast to this
    // type.
    return (HiderOptionScrBinding)bind(component, view, R.layout.hider_option_scr);
  }
}
