/*
 * Declares the typed views of a home row layout: an item RecyclerView, a name TextView and a
 * view-all TextView, which a subclass passes in through the protected constructor. The static
 * inflate overloads inflate online_home_tuple and return its binding. The bind overloads wrap an
 * existing view. Each overload without a component uses DataBindingUtil's default component.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for online_home_tuple, a titled row of the online home with its own item list.
 */
public abstract class OnlineHomeTupleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView viewAll;

  /**
   * The views must be passed in this order; name and viewAll are both TextViews, so swapping them
   * would still compile.
   */
  protected OnlineHomeTupleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView items,
      TextView name,
      TextView viewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.items = items;
    this.name = name;
    this.viewAll = viewAll;
  }

  @NonNull
  public static OnlineHomeTupleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnlineHomeTupleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row under root and returns its binding; with attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<OnlineHomeTupleBinding>inflateInternal(inflater, R.layout.online_home_tuple, root, attachToRoot, component);
  }

  @NonNull
  public static OnlineHomeTupleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnlineHomeTupleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attachment, which suits rows inflated before their container is known.
    return ViewDataBinding.<OnlineHomeTupleBinding>inflateInternal(inflater, R.layout.online_home_tuple, null, false, component);
  }

  public static OnlineHomeTupleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OnlineHomeTupleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of online_home_tuple.
    return (OnlineHomeTupleBinding)bind(component, view, R.layout.online_home_tuple);
  }
}
