/*
 * Defines the data-binding base type for one row of the search_engine_item layout, with four
 * public view fields a generated subclass fills in. inflate goes through
 * ViewDataBinding.inflateInternal with the caller's parent and attach flag, which suits list rows
 * inflated inside an adapter. The field named root is a ConstraintLayout from the layout, separate
 * from ViewDataBinding's getRoot.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.R;

public abstract class SearchEngineItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout iconBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView name;

  /**
   * The subclass passes the mapped views; _localFieldCount is handed straight to ViewDataBinding.
   */
  protected SearchEngineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout iconBox, ImageView imageView, ConstraintLayout root, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconBox = iconBox;
    this.imageView = imageView;
    this.root = root;
    this.name = name;
  }

  @NonNull
  public static SearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which may be null if none is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  public static SearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot is passed through; for RecyclerView rows it is normally false, since the
    // adapter adds the view itself.
    return ((SearchEngineItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_engine_item, root, attachToRoot, component));
  }
}
