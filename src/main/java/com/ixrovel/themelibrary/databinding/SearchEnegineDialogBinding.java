/*
 * Defines the data-binding base type for the search_enegine_dialog layout, with seven public view
 * fields that a generated subclass fills in. The inflate overloads go through
 * ViewDataBinding.inflateInternal, which builds the concrete binding for the layout ID and returns
 * it cast to this type. Neither overload takes a parent, so the dialog content always comes back
 * unattached.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.R;

public abstract class SearchEnegineDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final RecyclerView searchEngineRv;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes the views it mapped from the layout; _localFieldCount goes straight to
   * ViewDataBinding and counts observable fields the binding tracks.
   */
  protected SearchEnegineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView confirm, ConstraintLayout layout, LinearLayout layoutButtons,
      RecyclerView searchEngineRv, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.confirm = confirm;
    this.layout = layout;
    this.layoutButtons = layoutButtons;
    this.searchEngineRv = searchEngineRv;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SearchEnegineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the app-wide default DataBindingComponent, which may be null when none has
    // been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  public static SearchEnegineDialogBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent and attach false mean the caller must add the returned root to a dialog or
    // container itself.
    return ((SearchEnegineDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_enegine_dialog, null, false, component));
  }
}
