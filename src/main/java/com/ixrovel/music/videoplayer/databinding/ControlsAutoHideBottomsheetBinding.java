/*
 * Binds the controls_auto_hide_bottomsheet layout to typed view references rooted at a
 * NestedScrollView. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by resource ID in a fixed order and passes them all to the private constructor.
 * The resulting object holds only final references and keeps no other state. Callers reach the
 * sheet's switches, seek bar, buttons and labels through the public fields, and the root through
 * getRoot.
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

/**
 * Holds one final reference per required child. New instances come only from bind, because the
 * constructor is private and only bind calls it.
 */
public final class ControlsAutoHideBottomsheetBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as the concrete NestedScrollView type rather than plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Field names do not follow the layout IDs: closeButton comes from btn_close, closeIcon from
   * iv_close_icon and delaySeekBar from seekbar_delay. So bind is the only place that ties a field
   * to its ID.
   */
  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final ImageView delayMinusButton;

  @NonNull
  public final ImageView delayPlusButton;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * The four chip fields are plain TextView references, not Chip widgets, so they have no built-in
   * checked state.
   */
  @NonNull
  public final TextView chipDelay10s;

  @NonNull
  public final TextView chipDelay15s;

  @NonNull
  public final TextView chipDelay3s;

  @NonNull
  public final TextView chipDelay5s;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout hideSystemBarsRow;

  @NonNull
  public final ConstraintLayout keepVisiblePausedRow;

  /**
   * Only the reference is stored; nothing in this class sets the bar's range or links it to
   * delayValue, sliderMin or sliderMax.
   */
  @NonNull
  public final AppCompatSeekBar delaySeekBar;

  @NonNull
  public final SwitchCompat hideSystemBarsSwitch;

  @NonNull
  public final SwitchCompat keepVisiblePausedSwitch;

  @NonNull
  public final TextView delayValue;

  @NonNull
  public final TextView hideSystemBarsDesc;

  @NonNull
  public final TextView hideSystemBarsTitle;

  @NonNull
  public final TextView keepVisiblePausedDesc;

  @NonNull
  public final TextView keepVisiblePausedTitle;

  @NonNull
  public final TextView quickSelect;

  @NonNull
  public final TextView sliderMax;

  @NonNull
  public final TextView sliderMin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ControlsAutoHideBottomsheetBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout closeButton, @NonNull ImageView delayMinusButton,
      @NonNull ImageView delayPlusButton, @NonNull AppCompatButton resetButton,
      @NonNull AppCompatButton saveButton, @NonNull TextView chipDelay10s,
      @NonNull TextView chipDelay15s, @NonNull TextView chipDelay3s, @NonNull TextView chipDelay5s,
      @NonNull View divider1, @NonNull View divider2, @NonNull View dragHandle,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout hideSystemBarsRow,
      @NonNull ConstraintLayout keepVisiblePausedRow, @NonNull AppCompatSeekBar delaySeekBar,
      @NonNull SwitchCompat hideSystemBarsSwitch, @NonNull SwitchCompat keepVisiblePausedSwitch,
      @NonNull TextView delayValue, @NonNull TextView hideSystemBarsDesc,
      @NonNull TextView hideSystemBarsTitle, @NonNull TextView keepVisiblePausedDesc,
      @NonNull TextView keepVisiblePausedTitle, @NonNull TextView quickSelect,
      @NonNull TextView sliderMax, @NonNull TextView sliderMin, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.delayMinusButton = delayMinusButton;
    this.delayPlusButton = delayPlusButton;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.chipDelay10s = chipDelay10s;
    this.chipDelay15s = chipDelay15s;
    this.chipDelay3s = chipDelay3s;
    this.chipDelay5s = chipDelay5s;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.dragHandle = dragHandle;
    this.closeIcon = closeIcon;
    this.hideSystemBarsRow = hideSystemBarsRow;
    this.keepVisiblePausedRow = keepVisiblePausedRow;
    this.delaySeekBar = delaySeekBar;
    this.hideSystemBarsSwitch = hideSystemBarsSwitch;
    this.keepVisiblePausedSwitch = keepVisiblePausedSwitch;
    this.delayValue = delayValue;
    this.hideSystemBarsDesc = hideSystemBarsDesc;
    this.hideSystemBarsTitle = hideSystemBarsTitle;
    this.keepVisiblePausedDesc = keepVisiblePausedDesc;
    this.keepVisiblePausedTitle = keepVisiblePausedTitle;
    this.quickSelect = quickSelect;
    this.sliderMax = sliderMax;
    this.sliderMin = sliderMin;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Returns the same NestedScrollView that bind received, whether or not inflate attached it to a
   * parent.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view tree on each call, so repeated calls give separate bindings over separate
   * views.
   */
  @NonNull
  public static ControlsAutoHideBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. That leaves the addView below as the only attach step.
    View root = inflater.inflate(R.layout.controls_auto_hide_bottomsheet, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    // With false, a null parent is accepted and the root gets no parent-derived layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, but that root must be a NestedScrollView. Otherwise
   * the cast at the end throws ClassCastException, and only after every lookup has succeeded.
   */
  @NonNull
  public static ControlsAutoHideBottomsheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error code below; only the
    // return at its end leaves it normally.
    missingId: {
      // id is overwritten before each lookup so that after a break it holds the ID that failed: if
      // btn_close is found but btn_delay_minus is not, the message names btn_delay_minus. Lookups
      // follow the alphabetical order of the ID names, which is why chip_delay_10s is checked
      // before chip_delay_3s.
      id = R.id.btn_close;
      // findChildViewById searches below the root and returns null when no view has the ID. The
      // result is assigned to the declared type unchecked, so a view of another class fails here
      // with ClassCastException instead of the missing-view message.
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_delay_minus;
      ImageView delayMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (delayMinusButton == null) {
        break missingId;
      }

      id = R.id.btn_delay_plus;
      ImageView delayPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (delayPlusButton == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      AppCompatButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.chip_delay_10s;
      TextView chipDelay10s = ViewBindings.findChildViewById(rootView, id);
      if (chipDelay10s == null) {
        break missingId;
      }

      id = R.id.chip_delay_15s;
      TextView chipDelay15s = ViewBindings.findChildViewById(rootView, id);
      if (chipDelay15s == null) {
        break missingId;
      }

      id = R.id.chip_delay_3s;
      TextView chipDelay3s = ViewBindings.findChildViewById(rootView, id);
      if (chipDelay3s == null) {
        break missingId;
      }

      id = R.id.chip_delay_5s;
      TextView chipDelay5s = ViewBindings.findChildViewById(rootView, id);
      if (chipDelay5s == null) {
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
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.row_hide_system_bars;
      ConstraintLayout hideSystemBarsRow = ViewBindings.findChildViewById(rootView, id);
      if (hideSystemBarsRow == null) {
        break missingId;
      }

      id = R.id.row_keep_visible_paused;
      ConstraintLayout keepVisiblePausedRow = ViewBindings.findChildViewById(rootView, id);
      if (keepVisiblePausedRow == null) {
        break missingId;
      }

      id = R.id.seekbar_delay;
      AppCompatSeekBar delaySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (delaySeekBar == null) {
        break missingId;
      }

      id = R.id.switch_hide_system_bars;
      SwitchCompat hideSystemBarsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideSystemBarsSwitch == null) {
        break missingId;
      }

      id = R.id.switch_keep_visible_paused;
      SwitchCompat keepVisiblePausedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keepVisiblePausedSwitch == null) {
        break missingId;
      }

      id = R.id.tv_delay_value;
      TextView delayValue = ViewBindings.findChildViewById(rootView, id);
      if (delayValue == null) {
        break missingId;
      }

      id = R.id.tv_hide_system_bars_desc;
      TextView hideSystemBarsDesc = ViewBindings.findChildViewById(rootView, id);
      if (hideSystemBarsDesc == null) {
        break missingId;
      }

      id = R.id.tv_hide_system_bars_title;
      TextView hideSystemBarsTitle = ViewBindings.findChildViewById(rootView, id);
      if (hideSystemBarsTitle == null) {
        break missingId;
      }

      id = R.id.tv_keep_visible_paused_desc;
      TextView keepVisiblePausedDesc = ViewBindings.findChildViewById(rootView, id);
      if (keepVisiblePausedDesc == null) {
        break missingId;
      }

      id = R.id.tv_keep_visible_paused_title;
      TextView keepVisiblePausedTitle = ViewBindings.findChildViewById(rootView, id);
      if (keepVisiblePausedTitle == null) {
        break missingId;
      }

      id = R.id.tv_quick_select;
      TextView quickSelect = ViewBindings.findChildViewById(rootView, id);
      if (quickSelect == null) {
        break missingId;
      }

      id = R.id.tv_slider_max;
      TextView sliderMax = ViewBindings.findChildViewById(rootView, id);
      if (sliderMax == null) {
        break missingId;
      }

      id = R.id.tv_slider_min;
      TextView sliderMin = ViewBindings.findChildViewById(rootView, id);
      if (sliderMin == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many parameters share the
      // TextView type, so a swap would still compile and bind the wrong views.
      return new ControlsAutoHideBottomsheetBinding((NestedScrollView) rootView, closeButton,
          delayMinusButton, delayPlusButton, resetButton, saveButton, chipDelay10s, chipDelay15s,
          chipDelay3s, chipDelay5s, divider1, divider2, dragHandle, closeIcon, hideSystemBarsRow,
          keepVisiblePausedRow, delaySeekBar, hideSystemBarsSwitch, keepVisiblePausedSwitch,
          delayValue, hideSystemBarsDesc, hideSystemBarsTitle, keepVisiblePausedDesc,
          keepVisiblePausedTitle, quickSelect, sliderMax, sliderMin, subtitle, title);
    }
    // getResourceName turns the numeric ID back into its full string form, ending in
    // id/btn_delay_minus for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is created on failure; the caller gets a NullPointerException whose
    // message names the missing resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
