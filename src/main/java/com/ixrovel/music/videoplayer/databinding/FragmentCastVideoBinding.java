/*
 * Abstract data-binding base for the fragment_cast_video layout, which exposes no child view
 * fields. Each inflate and bind overload without a component fills in DataBindingUtil's default
 * component and delegates to the overload that takes one. Those overloads pass this layout's id to
 * ViewDataBinding, which builds the concrete binding for it.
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
 * Data-binding base for fragment_cast_video.
 */
public abstract class FragmentCastVideoBinding extends ViewDataBinding {
  /**
   * Protected so that only a subclass constructs it. The local field count is the number of
   * observable objects the binding tracks.
   */
  protected FragmentCastVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentCastVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCastVideoBinding>inflateInternal(inflater, R.layout.fragment_cast_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCastVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach: the root comes back detached, and no parent layout params are
    // applied, so the caller adds getRoot to a container itself.
    return ViewDataBinding.<FragmentCastVideoBinding>inflateInternal(inflater, R.layout.fragment_cast_video, null, false, component);
  }

  public static FragmentCastVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCastVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding resolves the binding for this layout id, and the result is cast down to this
    // type.
    return (FragmentCastVideoBinding)bind(component, view, R.layout.fragment_cast_video);
  }
}
