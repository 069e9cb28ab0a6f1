/*
 * Binds customize_video_view_bottom_sheet to typed references with a FrameLayout root. The
 * one-argument inflate delegates to the full inflate with no parent. The full inflate inflates the
 * layout and passes the root to bind. bind looks up each required child in a fixed order and
 * builds the binding through the private constructor, or throws if a child is missing.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for customize_video_view_bottom_sheet: the per-folder video view options.
 */
public final class CustomizeVideoViewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * applyButton and resetButton are plain TextView references despite their names, unlike the
   * SwitchCompat and RadioGroup fields.
   */
  @NonNull
  public final TextView applyButton;

  @NonNull
  public final SwitchCompat ascendingSwitch;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final SwitchCompat groupByDateSwitch;

  /**
   * Radio groups are bound as whole groups and the individual radio buttons get no fields, so the
   * chosen option is read through the group's checked ID.
   */
  @NonNull
  public final RadioGroup layoutStyleGroup;

  @NonNull
  public final RadioGroup orderByGroup;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final SwitchCompat showHiddenSwitch;

  @NonNull
  public final RadioGroup thumbnailSizeGroup;

  private CustomizeVideoViewBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull TextView applyButton, @NonNull SwitchCompat ascendingSwitch, @NonNull LinearLayout detailsContainer, @NonNull SwitchCompat groupByDateSwitch, @NonNull RadioGroup layoutStyleGroup, @NonNull RadioGroup orderByGroup, @NonNull TextView resetButton, @NonNull SwitchCompat showHiddenSwitch, @NonNull RadioGroup thumbnailSizeGroup) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.ascendingSwitch = ascendingSwitch;
    this.detailsContainer = detailsContainer;
    this.groupByDateSwitch = groupByDateSwitch;
    this.layoutStyleGroup = layoutStyleGroup;
    this.orderByGroup = orderByGroup;
    this.resetButton = resetButton;
    this.showHiddenSwitch = showHiddenSwitch;
    this.thumbnailSizeGroup = thumbnailSizeGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached sheet: with no parent, the root gets no layout params from a container and
   * nothing is attached.
   */
  @NonNull
  public static CustomizeVideoViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizeVideoViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked, is done by addView below,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.customize_video_view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout; the cast runs only after all nine lookups succeed.
   */
  @NonNull
  public static CustomizeVideoViewBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the ID names, and id is overwritten before each
      // one. So with apply_button present and ascending_switch absent, the message names
      // ascending_switch.
      id = R.id.apply_button;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.ascending_switch;
      SwitchCompat ascendingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ascendingSwitch == null) {
        break missingId;
      }

      id = R.id.details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.group_by_date_switch;
      SwitchCompat groupByDateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupByDateSwitch == null) {
        break missingId;
      }

      id = R.id.layout_style_group;
      RadioGroup layoutStyleGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutStyleGroup == null) {
        break missingId;
      }

      id = R.id.order_by_group;
      RadioGroup orderByGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderByGroup == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.show_hidden_switch;
      SwitchCompat showHiddenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showHiddenSwitch == null) {
        break missingId;
      }

      id = R.id.thumbnail_size_group;
      RadioGroup thumbnailSizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailSizeGroup == null) {
        break missingId;
      }

      // Argument order must match the constructor. Three SwitchCompat and three RadioGroup
      // parameters mean a swapped pair would compile and bind the wrong views.
      return new CustomizeVideoViewBottomSheetBinding((FrameLayout) rootView, applyButton, ascendingSwitch, detailsContainer, groupByDateSwitch, layoutStyleGroup, orderByGroup, resetButton, showHiddenSwitch, thumbnailSizeGroup);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into its full name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
