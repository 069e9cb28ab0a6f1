/*
 * Holds typed handles to the views of online_home_tuple_new and the static entry points that
 * create or attach a binding for it. The inflate overloads build the view tree through
 * ViewDataBinding.inflateInternal, and bind wraps a tree that already exists; in both cases the
 * data-binding runtime supplies the concrete subclass, which fills the fields through the
 * protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so both forms behave the same unless a custom component
 * is registered.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for online_home_tuple_new, one section of the online home page.
 */
public abstract class OnlineHomeTupleNewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView artistList;

  @NonNull
  public final RelativeLayout customRelativeLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView musicTxtTv;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView relishAndGenresRv;

  @NonNull
  public final TextView textRp;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final LinearLayout viewAllContainer;

  @NonNull
  public final LinearLayout viewLayout;

  /**
   * Called by the concrete subclass with views it has already found in the inflated tree.
   * _localFieldCount tells the base class how many observable fields to track. Each view is stored
   * once, so the fields stay fixed for the life of the binding.
   */
  protected OnlineHomeTupleNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView artistList,
      RelativeLayout customRelativeLayout,
      TextView headerText,
      RecyclerView items,
      LinearLayout layout,
      TextView musicTxtTv,
      TextView name,
      RecyclerView recyclerView,
      RecyclerView relishAndGenresRv,
      TextView textRp,
      TextView textView,
      TextView viewAll,
      LinearLayout viewAllContainer,
      LinearLayout viewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistList = artistList;
    this.customRelativeLayout = customRelativeLayout;
    this.headerText = headerText;
    this.items = items;
    this.layout = layout;
    this.musicTxtTv = musicTxtTv;
    this.name = name;
    this.recyclerView = recyclerView;
    this.relishAndGenresRv = relishAndGenresRv;
    this.textRp = textRp;
    this.textView = textView;
    this.viewAll = viewAll;
    this.viewAllContainer = viewAllContainer;
    this.viewLayout = viewLayout;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; with false, root only supplies
   * layout parameters, and the caller adds the view later.
   */
  @NonNull
  public static OnlineHomeTupleNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnlineHomeTupleNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlineHomeTupleNewBinding>inflateInternal(inflater, R.layout.online_home_tuple_new, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no layout parameters from a container until it is
   * added to one.
   */
  @NonNull
  public static OnlineHomeTupleNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnlineHomeTupleNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, which is why this form cannot attach the view anywhere.
    return ViewDataBinding.<OnlineHomeTupleNewBinding>inflateInternal(inflater, R.layout.online_home_tuple_new, null, false, component);
  }

  public static OnlineHomeTupleNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OnlineHomeTupleNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime mapped the view to this layout's binding class.
    return (OnlineHomeTupleNewBinding)bind(component, view, R.layout.online_home_tuple_new);
  }
}
