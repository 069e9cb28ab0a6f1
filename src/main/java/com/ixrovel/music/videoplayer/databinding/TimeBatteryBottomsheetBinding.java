/*
 * Binds the views of the time_battery_bottomsheet layout to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands it to bind.
 * bind looks up each of the 30 child views by id in a fixed order and passes them, with the root
 * cast to NestedScrollView, to the private constructor. The first id that cannot be found stops
 * the lookup and becomes a NullPointerException naming that id. Because bind is the only caller of
 * the constructor, a binding object exists only with every field filled.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

/**
 * Instances are fixed holders: every view field is final and is set once, by the private
 * constructor.
 */
public final class TimeBatteryBottomsheetBinding implements ViewBinding {
  /**
   * The top-level view of the layout is kept private and exposed through getRoot, typed as
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout cardTbBattery;

  @NonNull
  public final ConstraintLayout cardTbClock;

  @NonNull
  public final ConstraintLayout cardTbRemaining;

  /**
   * The position and visibility chips are typed as TextView, so only TextView methods are
   * available on them without a cast.
   */
  @NonNull
  public final TextView chipPositionTopLeft;

  @NonNull
  public final TextView chipPositionTopRight;

  @NonNull
  public final TextView chipVisibilityAlways;

  @NonNull
  public final TextView chipVisibilityWithControls;

  /**
   * divider and dragHandle are typed as bare View, so only View methods apply to them without a
   * cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout flIconTbBattery;

  @NonNull
  public final FrameLayout flIconTbClock;

  @NonNull
  public final FrameLayout flIconTbRemaining;

  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final ImageView ivIconTbBattery;

  @NonNull
  public final ImageView ivIconTbClock;

  @NonNull
  public final ImageView ivIconTbRemaining;

  /**
   * The three switches are SwitchCompat; this class only exposes them and never reads or sets
   * their checked state.
   */
  @NonNull
  public final SwitchCompat switchTbBattery;

  @NonNull
  public final SwitchCompat switchTbClock;

  @NonNull
  public final SwitchCompat switchTbRemaining;

  @NonNull
  public final TextView tvDescTbBattery;

  @NonNull
  public final TextView tvDescTbClock;

  @NonNull
  public final TextView tvDescTbRemaining;

  @NonNull
  public final TextView tvSectionVisibility;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTbBattery;

  @NonNull
  public final TextView tvTitleTbClock;

  @NonNull
  public final TextView tvTitleTbRemaining;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * is non-null when it is stored.
   */
  private TimeBatteryBottomsheetBinding(@NonNull NestedScrollView root,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnSave,
      @NonNull ConstraintLayout cardTbBattery, @NonNull ConstraintLayout cardTbClock,
      @NonNull ConstraintLayout cardTbRemaining, @NonNull TextView chipPositionTopLeft,
      @NonNull TextView chipPositionTopRight, @NonNull TextView chipVisibilityAlways,
      @NonNull TextView chipVisibilityWithControls, @NonNull View divider,
      @NonNull View dragHandle, @NonNull FrameLayout flIconTbBattery,
      @NonNull FrameLayout flIconTbClock, @NonNull FrameLayout flIconTbRemaining,
      @NonNull ImageView ivCloseIcon, @NonNull ImageView ivIconTbBattery,
      @NonNull ImageView ivIconTbClock, @NonNull ImageView ivIconTbRemaining,
      @NonNull SwitchCompat switchTbBattery, @NonNull SwitchCompat switchTbClock,
      @NonNull SwitchCompat switchTbRemaining, @NonNull TextView tvDescTbBattery,
      @NonNull TextView tvDescTbClock, @NonNull TextView tvDescTbRemaining,
      @NonNull TextView tvSectionVisibility, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleTbBattery, @NonNull TextView tvTitleTbClock,
      @NonNull TextView tvTitleTbRemaining) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.cardTbBattery = cardTbBattery;
    this.cardTbClock = cardTbClock;
    this.cardTbRemaining = cardTbRemaining;
    this.chipPositionTopLeft = chipPositionTopLeft;
    this.chipPositionTopRight = chipPositionTopRight;
    this.chipVisibilityAlways = chipVisibilityAlways;
    this.chipVisibilityWithControls = chipVisibilityWithControls;
    this.divider = divider;
    this.dragHandle = dragHandle;
    this.flIconTbBattery = flIconTbBattery;
    this.flIconTbClock = flIconTbClock;
    this.flIconTbRemaining = flIconTbRemaining;
    this.ivCloseIcon = ivCloseIcon;
    this.ivIconTbBattery = ivIconTbBattery;
    this.ivIconTbClock = ivIconTbClock;
    this.ivIconTbRemaining = ivIconTbRemaining;
    this.switchTbBattery = switchTbBattery;
    this.switchTbClock = switchTbClock;
    this.switchTbRemaining = switchTbRemaining;
    this.tvDescTbBattery = tvDescTbBattery;
    this.tvDescTbClock = tvDescTbClock;
    this.tvDescTbRemaining = tvDescTbRemaining;
    this.tvSectionVisibility = tvSectionVisibility;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleTbBattery = tvTitleTbBattery;
    this.tvTitleTbClock = tvTitleTbClock;
    this.tvTitleTbRemaining = tvTitleTbRemaining;
  }

  /**
   * Returns the same NestedScrollView that bind received, typed more narrowly than the View that
   * the ViewBinding interface promises.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Entry point when the caller has no view tree yet: it inflates the layout, optionally attaches
   * the result, and then binds it.
   */
  @NonNull
  public static TimeBatteryBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout params. inflate then
    // returns the new root rather than parent, and that root is what bind must receive. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.time_battery_bottomsheet, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a NestedScrollView holding all 30 ids;
   * ViewBindings.findChildViewById searches below rootView for each one.
   */
  @NonNull
  public static TimeBatteryBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Each step stores the id before the lookup. For example, if btn_close is found but btn_save
      // is absent, id holds R.id.btn_save when the block is left, and none of the later ids are
      // looked up.
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.card_tb_battery;
      ConstraintLayout cardTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (cardTbBattery == null) {
        break missingId;
      }

      id = R.id.card_tb_clock;
      ConstraintLayout cardTbClock = ViewBindings.findChildViewById(rootView, id);
      if (cardTbClock == null) {
        break missingId;
      }

      id = R.id.card_tb_remaining;
      ConstraintLayout cardTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (cardTbRemaining == null) {
        break missingId;
      }

      id = R.id.chip_position_top_left;
      TextView chipPositionTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (chipPositionTopLeft == null) {
        break missingId;
      }

      id = R.id.chip_position_top_right;
      TextView chipPositionTopRight = ViewBindings.findChildViewById(rootView, id);
      if (chipPositionTopRight == null) {
        break missingId;
      }

      id = R.id.chip_visibility_always;
      TextView chipVisibilityAlways = ViewBindings.findChildViewById(rootView, id);
      if (chipVisibilityAlways == null) {
        break missingId;
      }

      id = R.id.chip_visibility_with_controls;
      TextView chipVisibilityWithControls = ViewBindings.findChildViewById(rootView, id);
      if (chipVisibilityWithControls == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.fl_icon_tb_battery;
      FrameLayout flIconTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (flIconTbBattery == null) {
        break missingId;
      }

      id = R.id.fl_icon_tb_clock;
      FrameLayout flIconTbClock = ViewBindings.findChildViewById(rootView, id);
      if (flIconTbClock == null) {
        break missingId;
      }

      id = R.id.fl_icon_tb_remaining;
      FrameLayout flIconTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (flIconTbRemaining == null) {
        break missingId;
      }

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_tb_battery;
      ImageView ivIconTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTbBattery == null) {
        break missingId;
      }

      id = R.id.iv_icon_tb_clock;
      ImageView ivIconTbClock = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTbClock == null) {
        break missingId;
      }

      id = R.id.iv_icon_tb_remaining;
      ImageView ivIconTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTbRemaining == null) {
        break missingId;
      }

      id = R.id.switch_tb_battery;
      SwitchCompat switchTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (switchTbBattery == null) {
        break missingId;
      }

      id = R.id.switch_tb_clock;
      SwitchCompat switchTbClock = ViewBindings.findChildViewById(rootView, id);
      if (switchTbClock == null) {
        break missingId;
      }

      id = R.id.switch_tb_remaining;
      SwitchCompat switchTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (switchTbRemaining == null) {
        break missingId;
      }

      id = R.id.tv_desc_tb_battery;
      TextView tvDescTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTbBattery == null) {
        break missingId;
      }

      id = R.id.tv_desc_tb_clock;
      TextView tvDescTbClock = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTbClock == null) {
        break missingId;
      }

      id = R.id.tv_desc_tb_remaining;
      TextView tvDescTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTbRemaining == null) {
        break missingId;
      }

      id = R.id.tv_section_visibility;
      TextView tvSectionVisibility = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionVisibility == null) {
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

      id = R.id.tv_title_tb_battery;
      TextView tvTitleTbBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTbBattery == null) {
        break missingId;
      }

      id = R.id.tv_title_tb_clock;
      TextView tvTitleTbClock = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTbClock == null) {
        break missingId;
      }

      id = R.id.tv_title_tb_remaining;
      TextView tvTitleTbRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTbRemaining == null) {
        break missingId;
      }

      // Reached only when all 30 lookups succeeded. The cast throws ClassCastException if rootView
      // is not a NestedScrollView.
      return new TimeBatteryBottomsheetBinding((NestedScrollView) rootView, btnClose, btnSave,
          cardTbBattery, cardTbClock, cardTbRemaining, chipPositionTopLeft, chipPositionTopRight,
          chipVisibilityAlways, chipVisibilityWithControls, divider, dragHandle, flIconTbBattery,
          flIconTbClock, flIconTbRemaining, ivCloseIcon, ivIconTbBattery, ivIconTbClock,
          ivIconTbRemaining, switchTbBattery, switchTbClock, switchTbRemaining, tvDescTbBattery,
          tvDescTbClock, tvDescTbRemaining, tvSectionVisibility, tvSubtitle, tvTitle,
          tvTitleTbBattery, tvTitleTbClock, tvTitleTbRemaining);
    }
    // Runs only after a break. It turns the numeric id into its full resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
