/*
 * Gives typed, final references to the twenty-seven required children of the
 * fast_playback_speed_bottomsheet layout, whose root is a NestedScrollView. inflate builds the
 * tree without attaching, optionally adds it to the given parent, and passes the root to bind.
 * bind searches for each child by id in a fixed order, returns a binding only when all are found,
 * and otherwise throws NullPointerException with the resource name of the first absent id. There
 * is no one-argument inflate, so callers always pass a parent and an attach flag, though the
 * parent may be null when the flag is false.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class FastPlaybackSpeedBottomsheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed FrameLayout, so the view under btn_close must be a FrameLayout or subclass, otherwise
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnReset;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ImageView btnSpeedMinus;

  @NonNull
  public final ImageView btnSpeedPlus;

  @NonNull
  public final TextView chipSpeed15x;

  @NonNull
  public final TextView chipSpeed2x;

  @NonNull
  public final TextView chipSpeed3x;

  /**
   * divider1, divider2 and dragHandle are typed as plain View, so any view class under those ids
   * passes bind; they only have to exist.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView ivCloseIcon;

  /**
   * The two row containers are bound beside their switches and texts, so callers can reach a whole
   * row as well as each of its children.
   */
  @NonNull
  public final ConstraintLayout rowSkipThrough;

  @NonNull
  public final ConstraintLayout rowSpeedIndicator;

  /**
   * The binding only holds the seek bar; no mapping between its progress and a speed value is done
   * here.
   */
  @NonNull
  public final AppCompatSeekBar seekbarSpeed;

  @NonNull
  public final SwitchCompat switchSkipThrough;

  @NonNull
  public final SwitchCompat switchSpeedIndicator;

  @NonNull
  public final TextView tvQuickSelect;

  @NonNull
  public final TextView tvSkipThroughDesc;

  @NonNull
  public final TextView tvSkipThroughTitle;

  @NonNull
  public final TextView tvSliderMax;

  @NonNull
  public final TextView tvSliderMin;

  @NonNull
  public final TextView tvSpeedIndicatorDesc;

  @NonNull
  public final TextView tvSpeedIndicatorTitle;

  @NonNull
  public final TextView tvSpeedValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and fed only by bind, in the same order as the fields: the root, then twenty-seven
   * views.
   */
  private FastPlaybackSpeedBottomsheetBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnReset,
      @NonNull AppCompatButton btnSave, @NonNull ImageView btnSpeedMinus,
      @NonNull ImageView btnSpeedPlus, @NonNull TextView chipSpeed15x,
      @NonNull TextView chipSpeed2x, @NonNull TextView chipSpeed3x, @NonNull View divider1,
      @NonNull View divider2, @NonNull View dragHandle, @NonNull ImageView ivCloseIcon,
      @NonNull ConstraintLayout rowSkipThrough, @NonNull ConstraintLayout rowSpeedIndicator,
      @NonNull AppCompatSeekBar seekbarSpeed, @NonNull SwitchCompat switchSkipThrough,
      @NonNull SwitchCompat switchSpeedIndicator, @NonNull TextView tvQuickSelect,
      @NonNull TextView tvSkipThroughDesc, @NonNull TextView tvSkipThroughTitle,
      @NonNull TextView tvSliderMax, @NonNull TextView tvSliderMin,
      @NonNull TextView tvSpeedIndicatorDesc, @NonNull TextView tvSpeedIndicatorTitle,
      @NonNull TextView tvSpeedValue, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.btnSpeedMinus = btnSpeedMinus;
    this.btnSpeedPlus = btnSpeedPlus;
    this.chipSpeed15x = chipSpeed15x;
    this.chipSpeed2x = chipSpeed2x;
    this.chipSpeed3x = chipSpeed3x;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.dragHandle = dragHandle;
    this.ivCloseIcon = ivCloseIcon;
    this.rowSkipThrough = rowSkipThrough;
    this.rowSpeedIndicator = rowSpeedIndicator;
    this.seekbarSpeed = seekbarSpeed;
    this.switchSkipThrough = switchSkipThrough;
    this.switchSpeedIndicator = switchSpeedIndicator;
    this.tvQuickSelect = tvQuickSelect;
    this.tvSkipThroughDesc = tvSkipThroughDesc;
    this.tvSkipThroughTitle = tvSkipThroughTitle;
    this.tvSliderMax = tvSliderMax;
    this.tvSliderMin = tvSliderMin;
    this.tvSpeedIndicatorDesc = tvSpeedIndicatorDesc;
    this.tvSpeedIndicatorTitle = tvSpeedIndicatorTitle;
    this.tvSpeedValue = tvSpeedValue;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, addView
   * throws NullPointerException.
   */
  @NonNull
  public static FastPlaybackSpeedBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent while still returning the root itself, which bind needs; attaching inside inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.fast_playback_speed_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if bind throws, the inflated root stays attached to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a NestedScrollView, the class of the final cast; the lookups
   * run first, so a missing child is reported before a wrong root class.
   */
  @NonNull
  public static FastPlaybackSpeedBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id tried most recently; since each failed check breaks straight after
    // its own lookup, the message names that view, e.g. if both tv_slider_max and tv_title are
    // absent, only tv_slider_max is named.
    missingId: {
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so on such a
      // root the very first id, btn_close, is the one reported.
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      // The views under btn_reset and btn_save must be AppCompatButton instances; any other class
      // fails the assignment with ClassCastException.
      AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_speed_minus;
      ImageView btnSpeedMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedMinus == null) {
        break missingId;
      }

      id = R.id.btn_speed_plus;
      ImageView btnSpeedPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedPlus == null) {
        break missingId;
      }

      id = R.id.chip_speed_15x;
      TextView chipSpeed15x = ViewBindings.findChildViewById(rootView, id);
      if (chipSpeed15x == null) {
        break missingId;
      }

      id = R.id.chip_speed_2x;
      TextView chipSpeed2x = ViewBindings.findChildViewById(rootView, id);
      if (chipSpeed2x == null) {
        break missingId;
      }

      id = R.id.chip_speed_3x;
      TextView chipSpeed3x = ViewBindings.findChildViewById(rootView, id);
      if (chipSpeed3x == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.row_skip_through;
      ConstraintLayout rowSkipThrough = ViewBindings.findChildViewById(rootView, id);
      if (rowSkipThrough == null) {
        break missingId;
      }

      id = R.id.row_speed_indicator;
      ConstraintLayout rowSpeedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rowSpeedIndicator == null) {
        break missingId;
      }

      id = R.id.seekbar_speed;
      AppCompatSeekBar seekbarSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSpeed == null) {
        break missingId;
      }

      id = R.id.switch_skip_through;
      SwitchCompat switchSkipThrough = ViewBindings.findChildViewById(rootView, id);
      if (switchSkipThrough == null) {
        break missingId;
      }

      id = R.id.switch_speed_indicator;
      SwitchCompat switchSpeedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (switchSpeedIndicator == null) {
        break missingId;
      }

      id = R.id.tv_quick_select;
      TextView tvQuickSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickSelect == null) {
        break missingId;
      }

      id = R.id.tv_skip_through_desc;
      TextView tvSkipThroughDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipThroughDesc == null) {
        break missingId;
      }

      id = R.id.tv_skip_through_title;
      TextView tvSkipThroughTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipThroughTitle == null) {
        break missingId;
      }

      id = R.id.tv_slider_max;
      TextView tvSliderMax = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderMax == null) {
        break missingId;
      }

      id = R.id.tv_slider_min;
      TextView tvSliderMin = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderMin == null) {
        break missingId;
      }

      id = R.id.tv_speed_indicator_desc;
      TextView tvSpeedIndicatorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedIndicatorDesc == null) {
        break missingId;
      }

      id = R.id.tv_speed_indicator_title;
      TextView tvSpeedIndicatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedIndicatorTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_value;
      TextView tvSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument list must stay in the constructor's order; thirteen of the arguments are
      // TextViews, so swapping two of them would compile and bind the wrong views.
      return new FastPlaybackSpeedBottomsheetBinding((NestedScrollView) rootView, btnClose,
          btnReset, btnSave, btnSpeedMinus, btnSpeedPlus, chipSpeed15x, chipSpeed2x, chipSpeed3x,
          divider1, divider2, dragHandle, ivCloseIcon, rowSkipThrough, rowSpeedIndicator,
          seekbarSpeed, switchSkipThrough, switchSpeedIndicator, tvQuickSelect, tvSkipThroughDesc,
          tvSkipThroughTitle, tvSliderMax, tvSliderMin, tvSpeedIndicatorDesc, tvSpeedIndicatorTitle,
          tvSpeedValue, tvSubtitle, tvTitle);
    }
    // Gives the full name for the message, e.g. com.ixrovel.music.videoplayer:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing null is dereferenced, so callers handling
    // a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
