/*
 * Abstract data-binding base for the layout_bookmark_option layout, exposing an icon, a count
 * label, a title, a DottedSeekBar, a RecyclerView and two containers, plus a ControllerViewModel
 * variable. Subclasses must implement setViewModel to store the model in mViewModel. Both inflate
 * overloads create the layout through inflateInternal with no parent and without attaching, the
 * one-argument form using the default component.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.DottedSeekBar;
import com.example.common_player.R;
import com.example.common_player.viewmodal.ControllerViewModel;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public abstract class LayoutBookmarkOptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final DottedSeekBar progressSeekBar;

  @NonNull
  public final RecyclerView bookmarkList;

  /**
   * Set only through the subclass's setViewModel, and null until that is called.
   */
  protected ControllerViewModel mViewModel;

  /**
   * The view arguments are assigned to the matching public fields and the remaining arguments go
   * to ViewDataBinding; the concrete subclass supplies the views found in the layout.
   */
  protected LayoutBookmarkOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView countText, LinearLayout contentLayout,
      CustomRelativeLayout container, TextView titleView, DottedSeekBar progressSeekBar,
      RecyclerView bookmarkList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.countText = countText;
    this.contentLayout = contentLayout;
    this.container = container;
    this.titleView = titleView;
    this.progressSeekBar = progressSeekBar;
    this.bookmarkList = bookmarkList;
  }

  /**
   * Accepts null, so implementations must handle a cleared view model.
   */
  public abstract void setViewModel(@Nullable ControllerViewModel viewModel);

  @NonNull
  public static LayoutBookmarkOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBookmarkOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the root is neither attached nor given layout params from a
    // parent.
    return ViewDataBinding.<LayoutBookmarkOptionBinding>inflateInternal(inflater, R.layout.layout_bookmark_option, null, false, component);
  }
}
