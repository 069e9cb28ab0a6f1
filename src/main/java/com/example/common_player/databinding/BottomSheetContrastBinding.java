/*
 * Holds typed references to the views in the bottom_sheet_contrast layout, so callers can reach
 * them without their own findViewById calls. An inflate overload builds the view tree and hands
 * its root to bind. bind looks up each required child by ID and stops at the first one absent;
 * otherwise it passes all of them to the private constructor. Every public field is final and set
 * once there, so a binding object either holds every view or is never created. The root must be a
 * ConstraintLayout, because bind casts it before constructing.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class BottomSheetContrastBinding implements ViewBinding {
  /**
   * The view that bind received, kept private and exposed only through getRoot; it is the top of
   * the inflated tree, not one of the children looked up by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cancel and cancel2 are two distinct image views under the IDs cancel and cancel2; both must be
   * present for bind to succeed, even if a caller uses only one.
   */
  @NonNull
  public final AppCompatImageView cancel;

  @NonNull
  public final AppCompatImageView cancel2;

  /**
   * cardRv and rvSchedulerFilters are the only RecyclerViews in this binding; no adapter or layout
   * manager is set here, so the caller has to supply both.
   */
  @NonNull
  public final RecyclerView cardRv;

  /**
   * The cl_ fields are ConstraintLayout sections found beneath the root; they are separate from
   * rootView, which is also a ConstraintLayout but is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout clApplyToAllCard;

  @NonNull
  public final ConstraintLayout clBatteryCard;

  @NonNull
  public final ConstraintLayout clBrightness;

  @NonNull
  public final ConstraintLayout clCustomAdjustClick;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clLayoutCustom;

  @NonNull
  public final ConstraintLayout clLayoutMain;

  @NonNull
  public final ConstraintLayout clLayoutScheduler;

  @NonNull
  public final ConstraintLayout clNight;

  /**
   * customCancel is a third image view, separate from cancel and cancel2, and is looked up under
   * custom_cancel.
   */
  @NonNull
  public final AppCompatImageView customCancel;

  @NonNull
  public final AppCompatImageView icApplyToAll;

  @NonNull
  public final AppCompatImageView icBattery;

  @NonNull
  public final AppCompatImageView icCustom;

  @NonNull
  public final AppCompatImageView icScheduler;

  @NonNull
  public final AppCompatImageView ivArrow1;

  @NonNull
  public final AppCompatImageView ivArrow2;

  /**
   * ivIconBrightness and ivIconBrightness1 map to the separate IDs iv_icon_brightness and
   * iv_icon_brightness_1; the field name drops the underscore that the resource name has before
   * the digit.
   */
  @NonNull
  public final AppCompatImageView ivIconBrightness;

  @NonNull
  public final AppCompatImageView ivIconBrightness1;

  @NonNull
  public final AppCompatImageView ivIconContrast;

  @NonNull
  public final AppCompatImageView ivIconNight;

  @NonNull
  public final AppCompatImageView ivIconSaturation;

  @NonNull
  public final AppCompatImageView ivIconSharpness;

  @NonNull
  public final AppCompatImageView ivIconTemperature;

  /**
   * llCards and llFilterDots are plain LinearLayouts; bind only checks that these containers
   * exist, and any children added at run time are the caller's to manage.
   */
  @NonNull
  public final LinearLayout llCards;

  @NonNull
  public final LinearLayout llFilterDots;

  /**
   * nativeAdContainerFilter is held as a FrameLayout found under native_ad_container_filter; this
   * class places nothing in it.
   */
  @NonNull
  public final FrameLayout nativeAdContainerFilter;

  /**
   * Views that sit inside nestedScrollViewMain in the layout are still found by bind, because each
   * lookup searches the whole tree beneath the root rather than only its direct children.
   */
  @NonNull
  public final NestedScrollView nestedScrollViewMain;

  /**
   * rbBrightness and rbNight are RadioButtons; no checked state or listener is set here, as the
   * binding only holds the references.
   */
  @NonNull
  public final RadioButton rbBrightness;

  @NonNull
  public final RadioButton rbNight;

  @NonNull
  public final RecyclerView rvSchedulerFilters;

  /**
   * The five sb fields are AppCompatSeekBars; this class sets no range, starting progress or
   * listener on them, so those come from the layout or the caller.
   */
  @NonNull
  public final AppCompatSeekBar sbBrightness;

  @NonNull
  public final AppCompatSeekBar sbContrast;

  @NonNull
  public final AppCompatSeekBar sbSaturation;

  @NonNull
  public final AppCompatSeekBar sbSharpness;

  @NonNull
  public final AppCompatSeekBar sbTemperature;

  @NonNull
  public final ConstraintLayout schedulerLayout;

  @NonNull
  public final ConstraintLayout schedulerLayout2;

  /**
   * The three SwitchCompat fields are only looked up here; their checked state at bind time is
   * whatever the layout gives them.
   */
  @NonNull
  public final SwitchCompat switchApplyToAll;

  @NonNull
  public final SwitchCompat switchBattery;

  @NonNull
  public final SwitchCompat switchScheduler;

  /**
   * textView7 and textView8 keep names identical to their IDs. Most other fields differ from their
   * snake_case IDs; for example, tv_apply_to_all becomes tvApplyToAll.
   */
  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewCustom;

  @NonNull
  public final TextView tvApplyToAll;

  @NonNull
  public final TextView tvBatteryTitle;

  @NonNull
  public final TextView tvBrightness;

  @NonNull
  public final TextView tvContrast;

  @NonNull
  public final TextView tvCustomTitle;

  @NonNull
  public final TextView tvDescNight;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final TextView tvEnableTime;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvResetFilters;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvSchedulerFilter;

  @NonNull
  public final TextView tvSchedulerTitle;

  @NonNull
  public final TextView tvSchedulerTitle2;

  @NonNull
  public final TextView tvSharpness;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTitleBrightness;

  @NonNull
  public final TextView tvTitleNight;

  /**
   * tvTrialEnds is the last field and the last lookup in bind, so a missing tv_trial_ends is
   * reported only after every earlier lookup has succeeded.
   */
  @NonNull
  public final TextView tvTrialEnds;

  /**
   * Private, so bind is the only way to obtain an instance. It takes the root plus one argument
   * per field, in field-declaration order, and stores each one unchecked because bind has already
   * ruled out nulls.
   */
  private BottomSheetContrastBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cancel, @NonNull AppCompatImageView cancel2,
      @NonNull RecyclerView cardRv, @NonNull ConstraintLayout clApplyToAllCard,
      @NonNull ConstraintLayout clBatteryCard, @NonNull ConstraintLayout clBrightness,
      @NonNull ConstraintLayout clCustomAdjustClick, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clLayoutCustom, @NonNull ConstraintLayout clLayoutMain,
      @NonNull ConstraintLayout clLayoutScheduler, @NonNull ConstraintLayout clNight,
      @NonNull AppCompatImageView customCancel, @NonNull AppCompatImageView icApplyToAll,
      @NonNull AppCompatImageView icBattery, @NonNull AppCompatImageView icCustom,
      @NonNull AppCompatImageView icScheduler, @NonNull AppCompatImageView ivArrow1,
      @NonNull AppCompatImageView ivArrow2, @NonNull AppCompatImageView ivIconBrightness,
      @NonNull AppCompatImageView ivIconBrightness1, @NonNull AppCompatImageView ivIconContrast,
      @NonNull AppCompatImageView ivIconNight, @NonNull AppCompatImageView ivIconSaturation,
      @NonNull AppCompatImageView ivIconSharpness, @NonNull AppCompatImageView ivIconTemperature,
      @NonNull LinearLayout llCards, @NonNull LinearLayout llFilterDots,
      @NonNull FrameLayout nativeAdContainerFilter, @NonNull NestedScrollView nestedScrollViewMain,
      @NonNull RadioButton rbBrightness, @NonNull RadioButton rbNight,
      @NonNull RecyclerView rvSchedulerFilters, @NonNull AppCompatSeekBar sbBrightness,
      @NonNull AppCompatSeekBar sbContrast, @NonNull AppCompatSeekBar sbSaturation,
      @NonNull AppCompatSeekBar sbSharpness, @NonNull AppCompatSeekBar sbTemperature,
      @NonNull ConstraintLayout schedulerLayout, @NonNull ConstraintLayout schedulerLayout2,
      @NonNull SwitchCompat switchApplyToAll, @NonNull SwitchCompat switchBattery,
      @NonNull SwitchCompat switchScheduler, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textViewCustom,
      @NonNull TextView tvApplyToAll, @NonNull TextView tvBatteryTitle,
      @NonNull TextView tvBrightness, @NonNull TextView tvContrast, @NonNull TextView tvCustomTitle,
      @NonNull TextView tvDescNight, @NonNull TextView tvEditTitle, @NonNull TextView tvEnableTime,
      @NonNull TextView tvReset, @NonNull TextView tvResetFilters, @NonNull TextView tvSaturation,
      @NonNull TextView tvSchedulerFilter, @NonNull TextView tvSchedulerTitle,
      @NonNull TextView tvSchedulerTitle2, @NonNull TextView tvSharpness,
      @NonNull TextView tvTemperature, @NonNull TextView tvTitleBrightness,
      @NonNull TextView tvTitleNight, @NonNull TextView tvTrialEnds) {
    // Stores the very object passed to bind, so getRoot later returns that same view instance.
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancel2 = cancel2;
    this.cardRv = cardRv;
    this.clApplyToAllCard = clApplyToAllCard;
    this.clBatteryCard = clBatteryCard;
    this.clBrightness = clBrightness;
    this.clCustomAdjustClick = clCustomAdjustClick;
    this.clHeader = clHeader;
    this.clLayoutCustom = clLayoutCustom;
    this.clLayoutMain = clLayoutMain;
    this.clLayoutScheduler = clLayoutScheduler;
    this.clNight = clNight;
    this.customCancel = customCancel;
    this.icApplyToAll = icApplyToAll;
    this.icBattery = icBattery;
    this.icCustom = icCustom;
    this.icScheduler = icScheduler;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivIconBrightness = ivIconBrightness;
    this.ivIconBrightness1 = ivIconBrightness1;
    this.ivIconContrast = ivIconContrast;
    this.ivIconNight = ivIconNight;
    this.ivIconSaturation = ivIconSaturation;
    this.ivIconSharpness = ivIconSharpness;
    this.ivIconTemperature = ivIconTemperature;
    this.llCards = llCards;
    this.llFilterDots = llFilterDots;
    this.nativeAdContainerFilter = nativeAdContainerFilter;
    this.nestedScrollViewMain = nestedScrollViewMain;
    this.rbBrightness = rbBrightness;
    this.rbNight = rbNight;
    this.rvSchedulerFilters = rvSchedulerFilters;
    this.sbBrightness = sbBrightness;
    this.sbContrast = sbContrast;
    this.sbSaturation = sbSaturation;
    this.sbSharpness = sbSharpness;
    this.sbTemperature = sbTemperature;
    this.schedulerLayout = schedulerLayout;
    this.schedulerLayout2 = schedulerLayout2;
    this.switchApplyToAll = switchApplyToAll;
    this.switchBattery = switchBattery;
    this.switchScheduler = switchScheduler;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textViewCustom = textViewCustom;
    this.tvApplyToAll = tvApplyToAll;
    this.tvBatteryTitle = tvBatteryTitle;
    this.tvBrightness = tvBrightness;
    this.tvContrast = tvContrast;
    this.tvCustomTitle = tvCustomTitle;
    this.tvDescNight = tvDescNight;
    this.tvEditTitle = tvEditTitle;
    this.tvEnableTime = tvEnableTime;
    this.tvReset = tvReset;
    this.tvResetFilters = tvResetFilters;
    this.tvSaturation = tvSaturation;
    this.tvSchedulerFilter = tvSchedulerFilter;
    this.tvSchedulerTitle = tvSchedulerTitle;
    this.tvSchedulerTitle2 = tvSchedulerTitle2;
    this.tvSharpness = tvSharpness;
    this.tvTemperature = tvTemperature;
    this.tvTitleBrightness = tvTitleBrightness;
    this.tvTitleNight = tvTitleNight;
    this.tvTrialEnds = tvTrialEnds;
  }

  /**
   * Returns the root typed as ConstraintLayout. With the no-parent inflate overload this view is
   * attached nowhere, so the caller must add it to a window or parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The tree is built with no parent, so the root's
   * layout_ attributes have no parent LayoutParams to resolve into, and the root comes back
   * detached.
   */
  @NonNull
  public static BottomSheetContrastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since parent.addView is
   * then called on it directly.
   */
  @NonNull
  public static BottomSheetContrastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing parent still lets the root's layout_
    // attributes become LayoutParams, while the returned value stays the root itself rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.bottom_sheet_contrast, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a required ID is missing, the exception is
      // thrown while the root is already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere too, as long as it is a ConstraintLayout containing every
   * required ID; it returns a fully populated binding or throws, never a partial one.
   */
  @NonNull
  public static BottomSheetContrastBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names exactly the view
    // that was not found. It is declared outside the labeled block so the error code below can
    // still read it.
    int id;
    // Labeled block with a single exit for failures: each null check breaks out to the throw
    // below, and only the path where every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.cancel;
      // Each lookup searches the views beneath rootView, not rootView itself. The variable's
      // declared type fixes what the generic result is cast to, so a view with this ID but an
      // unrelated class throws ClassCastException here instead of taking the missing-ID path.
      AppCompatImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel2;
      AppCompatImageView cancel2 = ViewBindings.findChildViewById(rootView, id);
      if (cancel2 == null) {
        break missingId;
      }

      id = R.id.cardRv;
      RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
      if (cardRv == null) {
        break missingId;
      }

      id = R.id.cl_apply_to_all_card;
      ConstraintLayout clApplyToAllCard = ViewBindings.findChildViewById(rootView, id);
      if (clApplyToAllCard == null) {
        break missingId;
      }

      id = R.id.cl_battery_card;
      ConstraintLayout clBatteryCard = ViewBindings.findChildViewById(rootView, id);
      if (clBatteryCard == null) {
        break missingId;
      }

      id = R.id.cl_brightness;
      ConstraintLayout clBrightness = ViewBindings.findChildViewById(rootView, id);
      if (clBrightness == null) {
        break missingId;
      }

      id = R.id.cl_custom_adjust_click;
      ConstraintLayout clCustomAdjustClick = ViewBindings.findChildViewById(rootView, id);
      if (clCustomAdjustClick == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so the error names the first absent ID in that order. For
      // example, if both cl_header and tv_reset were missing, id would be R.id.cl_header at the
      // break and only that name would appear in the message.
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.cl_layoutCustom;
      ConstraintLayout clLayoutCustom = ViewBindings.findChildViewById(rootView, id);
      if (clLayoutCustom == null) {
        break missingId;
      }

      id = R.id.cl_layoutMain;
      ConstraintLayout clLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (clLayoutMain == null) {
        break missingId;
      }

      id = R.id.cl_layoutScheduler;
      ConstraintLayout clLayoutScheduler = ViewBindings.findChildViewById(rootView, id);
      if (clLayoutScheduler == null) {
        break missingId;
      }

      id = R.id.cl_night;
      ConstraintLayout clNight = ViewBindings.findChildViewById(rootView, id);
      if (clNight == null) {
        break missingId;
      }

      id = R.id.custom_cancel;
      AppCompatImageView customCancel = ViewBindings.findChildViewById(rootView, id);
      if (customCancel == null) {
        break missingId;
      }

      id = R.id.ic_apply_to_all;
      AppCompatImageView icApplyToAll = ViewBindings.findChildViewById(rootView, id);
      if (icApplyToAll == null) {
        break missingId;
      }

      id = R.id.ic_battery;
      AppCompatImageView icBattery = ViewBindings.findChildViewById(rootView, id);
      if (icBattery == null) {
        break missingId;
      }

      id = R.id.ic_custom;
      AppCompatImageView icCustom = ViewBindings.findChildViewById(rootView, id);
      if (icCustom == null) {
        break missingId;
      }

      id = R.id.ic_scheduler;
      AppCompatImageView icScheduler = ViewBindings.findChildViewById(rootView, id);
      if (icScheduler == null) {
        break missingId;
      }

      id = R.id.iv_arrow1;
      AppCompatImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow2;
      AppCompatImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_icon_brightness;
      AppCompatImageView ivIconBrightness = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBrightness == null) {
        break missingId;
      }

      id = R.id.iv_icon_brightness_1;
      AppCompatImageView ivIconBrightness1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBrightness1 == null) {
        break missingId;
      }

      id = R.id.iv_icon_contrast;
      AppCompatImageView ivIconContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivIconContrast == null) {
        break missingId;
      }

      id = R.id.iv_icon_night;
      AppCompatImageView ivIconNight = ViewBindings.findChildViewById(rootView, id);
      if (ivIconNight == null) {
        break missingId;
      }

      id = R.id.iv_icon_saturation;
      AppCompatImageView ivIconSaturation = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSaturation == null) {
        break missingId;
      }

      id = R.id.iv_icon_sharpness;
      AppCompatImageView ivIconSharpness = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSharpness == null) {
        break missingId;
      }

      id = R.id.iv_icon_temperature;
      AppCompatImageView ivIconTemperature = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTemperature == null) {
        break missingId;
      }

      id = R.id.ll_cards;
      LinearLayout llCards = ViewBindings.findChildViewById(rootView, id);
      if (llCards == null) {
        break missingId;
      }

      id = R.id.ll_filter_dots;
      LinearLayout llFilterDots = ViewBindings.findChildViewById(rootView, id);
      if (llFilterDots == null) {
        break missingId;
      }

      id = R.id.native_ad_container_filter;
      FrameLayout nativeAdContainerFilter = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainerFilter == null) {
        break missingId;
      }

      // Finding nestedScrollViewMain does not change how later lookups work; views nested inside
      // it are found like any other, since the search covers each child's whole subtree.
      id = R.id.nested_scroll_view_main;
      NestedScrollView nestedScrollViewMain = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewMain == null) {
        break missingId;
      }

      id = R.id.rb_brightness;
      RadioButton rbBrightness = ViewBindings.findChildViewById(rootView, id);
      if (rbBrightness == null) {
        break missingId;
      }

      id = R.id.rb_night;
      RadioButton rbNight = ViewBindings.findChildViewById(rootView, id);
      if (rbNight == null) {
        break missingId;
      }

      id = R.id.rvSchedulerFilters;
      RecyclerView rvSchedulerFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedulerFilters == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      AppCompatSeekBar sbBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sb_contrast;
      AppCompatSeekBar sbContrast = ViewBindings.findChildViewById(rootView, id);
      if (sbContrast == null) {
        break missingId;
      }

      id = R.id.sb_saturation;
      AppCompatSeekBar sbSaturation = ViewBindings.findChildViewById(rootView, id);
      if (sbSaturation == null) {
        break missingId;
      }

      id = R.id.sb_sharpness;
      AppCompatSeekBar sbSharpness = ViewBindings.findChildViewById(rootView, id);
      if (sbSharpness == null) {
        break missingId;
      }

      id = R.id.sb_temperature;
      AppCompatSeekBar sbTemperature = ViewBindings.findChildViewById(rootView, id);
      if (sbTemperature == null) {
        break missingId;
      }

      id = R.id.scheduler_layout;
      ConstraintLayout schedulerLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedulerLayout == null) {
        break missingId;
      }

      // schedulerLayout and schedulerLayout2 are looked up independently, and both IDs must exist
      // even if one section is hidden; a view with visibility GONE is still in the tree and is
      // still found.
      id = R.id.scheduler_layout2;
      ConstraintLayout schedulerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (schedulerLayout2 == null) {
        break missingId;
      }

      id = R.id.switch_apply_to_all;
      SwitchCompat switchApplyToAll = ViewBindings.findChildViewById(rootView, id);
      if (switchApplyToAll == null) {
        break missingId;
      }

      id = R.id.switch_battery;
      SwitchCompat switchBattery = ViewBindings.findChildViewById(rootView, id);
      if (switchBattery == null) {
        break missingId;
      }

      id = R.id.switch_scheduler;
      SwitchCompat switchScheduler = ViewBindings.findChildViewById(rootView, id);
      if (switchScheduler == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView_custom;
      TextView textViewCustom = ViewBindings.findChildViewById(rootView, id);
      if (textViewCustom == null) {
        break missingId;
      }

      id = R.id.tv_apply_to_all;
      TextView tvApplyToAll = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyToAll == null) {
        break missingId;
      }

      id = R.id.tv_battery_title;
      TextView tvBatteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTitle == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView tvBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightness == null) {
        break missingId;
      }

      id = R.id.tv_contrast;
      TextView tvContrast = ViewBindings.findChildViewById(rootView, id);
      if (tvContrast == null) {
        break missingId;
      }

      id = R.id.tv_custom_title;
      TextView tvCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc_night;
      TextView tvDescNight = ViewBindings.findChildViewById(rootView, id);
      if (tvDescNight == null) {
        break missingId;
      }

      id = R.id.tv_edit_title;
      TextView tvEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTitle == null) {
        break missingId;
      }

      id = R.id.tv_enable_time;
      TextView tvEnableTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableTime == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_reset_filters;
      TextView tvResetFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvResetFilters == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_filter;
      TextView tvSchedulerFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerFilter == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_title;
      TextView tvSchedulerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerTitle == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_title2;
      TextView tvSchedulerTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_sharpness;
      TextView tvSharpness = ViewBindings.findChildViewById(rootView, id);
      if (tvSharpness == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_title_brightness;
      TextView tvTitleBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBrightness == null) {
        break missingId;
      }

      id = R.id.tv_title_night;
      TextView tvTitleNight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNight == null) {
        break missingId;
      }

      // Passing this final check means all 65 lookups found a view, so control falls through to
      // the constructor call rather than the throw.
      id = R.id.tv_trial_ends;
      TextView tvTrialEnds = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialEnds == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups succeed, so a root of the wrong class
      // has its children checked first and then fails with ClassCastException rather than the
      // missing-view error.
      return new BottomSheetContrastBinding((ConstraintLayout) rootView, cancel, cancel2, cardRv,
          clApplyToAllCard, clBatteryCard, clBrightness, clCustomAdjustClick, clHeader,
          clLayoutCustom, clLayoutMain, clLayoutScheduler, clNight, customCancel, icApplyToAll,
          icBattery, icCustom, icScheduler, ivArrow1, ivArrow2, ivIconBrightness, ivIconBrightness1,
          ivIconContrast, ivIconNight, ivIconSaturation, ivIconSharpness, ivIconTemperature, llCards,
          llFilterDots, nativeAdContainerFilter, nestedScrollViewMain, rbBrightness, rbNight,
          rvSchedulerFilters, sbBrightness, sbContrast, sbSaturation, sbSharpness, sbTemperature,
          schedulerLayout, schedulerLayout2, switchApplyToAll, switchBattery, switchScheduler,
          textView7, textView8, textViewCustom, tvApplyToAll, tvBatteryTitle, tvBrightness,
          tvContrast, tvCustomTitle, tvDescNight, tvEditTitle, tvEnableTime, tvReset, tvResetFilters,
          tvSaturation, tvSchedulerFilter, tvSchedulerTitle, tvSchedulerTitle2, tvSharpness,
          tvTemperature, tvTitleBrightness, tvTitleNight, tvTrialEnds);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message shows a readable resource name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code guarding against a layout lacking a view must catch
    // that type. If tv_reset were the first absent view, the message would be "Missing required
    // view with ID: " followed by tv_reset's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
