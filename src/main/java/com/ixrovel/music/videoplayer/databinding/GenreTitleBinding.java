/*
 * Abstract data-binding base for the genre_title layout. It exposes a RecyclerView of items and
 * two TextViews, name and viewAll, as final fields set once through the protected constructor.
 * Static inflate and bind overloads either supply DataBindingUtil's default component or take one,
 * and all reach ViewDataBinding with the genre_title layout id, which produces the concrete
 * subclass.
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
 * Data-binding base for genre_title, a titled row with its own item list.
 */
public abstract class GenreTitleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView viewAll;

  /**
   * The subclass passes its bindings array slots 1 to 3 in exactly this order. Because name and
   * viewAll are both TextViews, swapping them would still compile but would bind the wrong views.
   */
  protected GenreTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView items,
      TextView name,
      TextView viewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.items = items;
    this.name = name;
    this.viewAll = viewAll;
  }

  @NonNull
  public static GenreTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GenreTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new view is added to root; either way the binding for the
    // inflated layout is returned.
    return ViewDataBinding.<GenreTitleBinding>inflateInternal(inflater, R.layout.genre_title, root, attachToRoot, component);
  }

  @NonNull
  public static GenreTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GenreTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller places getRoot into a container.
    return ViewDataBinding.<GenreTitleBinding>inflateInternal(inflater, R.layout.genre_title, null, false, component);
  }

  public static GenreTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GenreTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for this layout id is cast down to this base type.
    return (GenreTitleBinding)bind(component, view, R.layout.genre_title);
  }
}
