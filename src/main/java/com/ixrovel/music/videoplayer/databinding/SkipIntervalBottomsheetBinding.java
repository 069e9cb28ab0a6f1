/*
 * Gives typed access to the views of the skip_interval_bottomsheet layout, so callers can use them
 * without repeated lookups. inflate builds the view tree from that layout, can add it to a parent,
 * and then passes the root to bind. bind can also be called directly on a tree that was inflated
 * elsewhere. bind looks up all twenty-nine child views by id before it calls the private
 * constructor, so a binding is never created with a view missing. The root is returned by getRoot
 * as a NestedScrollView, and the children are exposed as public final fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing this
 * concrete type.
 */
public final class SkipIntervalBottomsheetBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot. It is set from the rootView that was
   * passed to bind, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView root;

  /**
   * FrameLayout found by id btn_close. The ImageView ivCloseIcon has its own id, and bind looks it
   * up separately.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnReset;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ImageView btnSkipMinus;

  @NonNull
  public final ImageView btnSkipPlus;

  @NonNull
  public final ConstraintLayout cardDisableSkip;

  /**
   * One of seven chipSkip TextViews. They are declared here in a different order from the one bind
   * uses, which follows the id names: chip_skip_5s is looked up after chip_skip_45s.
   */
  @NonNull
  public final TextView chipSkip10s;

  @NonNull
  public final TextView chipSkip15s;

  @NonNull
  public final TextView chipSkip20s;

  @NonNull
  public final TextView chipSkip30s;

  @NonNull
  public final TextView chipSkip45s;

  @NonNull
  public final TextView chipSkip5s;

  @NonNull
  public final TextView chipSkip60s;

  @NonNull
  public final LinearLayout chipsContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView ivCloseIcon;

  /**
   * AppCompatSeekBar found by id seekbar_skip. tvSliderMin and tvSliderMax are separate TextViews,
   * and nothing in this class links their text to the bar's range.
   */
  @NonNull
  public final AppCompatSeekBar seekbarSkip;

  @NonNull
  public final LinearLayout sliderContainer;

  @NonNull
  public final LinearLayout stepperContainer;

  /**
   * SwitchCompat found by id switch_disable_skip, bound alongside its container cardDisableSkip
   * and the two TextViews tvDisableSkipTitle and tvDisableSkipDesc.
   */
  @NonNull
  public final SwitchCompat switchDisableSkip;

  @NonNull
  public final TextView tvDisableSkipDesc;

  @NonNull
  public final TextView tvDisableSkipTitle;

  @NonNull
  public final TextView tvQuickSelect;

  @NonNull
  public final TextView tvSkipValue;

  @NonNull
  public final TextView tvSliderMax;

  @NonNull
  public final TextView tvSliderMin;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private SkipIntervalBottomsheetBinding(@NonNull NestedScrollView root,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnReset,
      @NonNull AppCompatButton btnSave, @NonNull ImageView btnSkipMinus,
      @NonNull ImageView btnSkipPlus, @NonNull ConstraintLayout cardDisableSkip,
      @NonNull TextView chipSkip10s, @NonNull TextView chipSkip15s, @NonNull TextView chipSkip20s,
      @NonNull TextView chipSkip30s, @NonNull TextView chipSkip45s, @NonNull TextView chipSkip5s,
      @NonNull TextView chipSkip60s, @NonNull LinearLayout chipsContainer, @NonNull View divider,
      @NonNull View dragHandle, @NonNull ImageView ivCloseIcon,
      @NonNull AppCompatSeekBar seekbarSkip, @NonNull LinearLayout sliderContainer,
      @NonNull LinearLayout stepperContainer, @NonNull SwitchCompat switchDisableSkip,
      @NonNull TextView tvDisableSkipDesc, @NonNull TextView tvDisableSkipTitle,
      @NonNull TextView tvQuickSelect, @NonNull TextView tvSkipValue, @NonNull TextView tvSliderMax,
      @NonNull TextView tvSliderMin, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.btnSkipMinus = btnSkipMinus;
    this.btnSkipPlus = btnSkipPlus;
    this.cardDisableSkip = cardDisableSkip;
    this.chipSkip10s = chipSkip10s;
    this.chipSkip15s = chipSkip15s;
    this.chipSkip20s = chipSkip20s;
    this.chipSkip30s = chipSkip30s;
    this.chipSkip45s = chipSkip45s;
    this.chipSkip5s = chipSkip5s;
    this.chipSkip60s = chipSkip60s;
    this.chipsContainer = chipsContainer;
    this.divider = divider;
    this.dragHandle = dragHandle;
    this.ivCloseIcon = ivCloseIcon;
    this.seekbarSkip = seekbarSkip;
    this.sliderContainer = sliderContainer;
    this.stepperContainer = stepperContainer;
    this.switchDisableSkip = switchDisableSkip;
    this.tvDisableSkipDesc = tvDisableSkipDesc;
    this.tvDisableSkipTitle = tvDisableSkipTitle;
    this.tvQuickSelect = tvQuickSelect;
    this.tvSkipValue = tvSkipValue;
    this.tvSliderMax = tvSliderMax;
    this.tvSliderMin = tvSliderMin;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The return type is narrowed to NestedScrollView, so callers can use scroll-view methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Inflates the layout and binds it in one step. The returned binding's getRoot is the inflated
   * root, even when it has been added to parent.
   */
  @NonNull
  public static SkipIntervalBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself. The call then returns the
    // layout's own root rather than parent, which is the view bind expects. parent is still passed
    // so that its LayoutParams apply to the root.
    View root = inflater.inflate(R.layout.skip_interval_bottomsheet, parent, false);
    // parent is dereferenced only in this branch, so a null parent is allowed only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree. It either returns a fully populated binding or throws, and
   * never returns null.
   */
  @NonNull
  public static SkipIntervalBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out and is reported by its id.
    int id;
    // Any failed lookup leaves this labeled block early, which skips the return and falls through
    // to the exception below.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_skip_minus;
      ImageView btnSkipMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipMinus == null) {
        break missingId;
      }

      id = R.id.btn_skip_plus;
      ImageView btnSkipPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipPlus == null) {
        break missingId;
      }

      id = R.id.card_disable_skip;
      ConstraintLayout cardDisableSkip = ViewBindings.findChildViewById(rootView, id);
      if (cardDisableSkip == null) {
        break missingId;
      }

      id = R.id.chip_skip_10s;
      TextView chipSkip10s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip10s == null) {
        break missingId;
      }

      id = R.id.chip_skip_15s;
      TextView chipSkip15s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip15s == null) {
        break missingId;
      }

      id = R.id.chip_skip_20s;
      TextView chipSkip20s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip20s == null) {
        break missingId;
      }

      id = R.id.chip_skip_30s;
      TextView chipSkip30s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip30s == null) {
        break missingId;
      }

      id = R.id.chip_skip_45s;
      TextView chipSkip45s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip45s == null) {
        break missingId;
      }

      // Lookups run in id-name order, and the first one that fails is the one reported. If both
      // chip_skip_5s and tv_title are missing, the error names chip_skip_5s, because its lookup
      // comes first.
      id = R.id.chip_skip_5s;
      TextView chipSkip5s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip5s == null) {
        break missingId;
      }

      id = R.id.chip_skip_60s;
      TextView chipSkip60s = ViewBindings.findChildViewById(rootView, id);
      if (chipSkip60s == null) {
        break missingId;
      }

      id = R.id.chips_container;
      LinearLayout chipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipsContainer == null) {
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

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.seekbar_skip;
      AppCompatSeekBar seekbarSkip = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSkip == null) {
        break missingId;
      }

      id = R.id.slider_container;
      LinearLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      id = R.id.stepper_container;
      LinearLayout stepperContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepperContainer == null) {
        break missingId;
      }

      id = R.id.switch_disable_skip;
      SwitchCompat switchDisableSkip = ViewBindings.findChildViewById(rootView, id);
      if (switchDisableSkip == null) {
        break missingId;
      }

      id = R.id.tv_disable_skip_desc;
      TextView tvDisableSkipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableSkipDesc == null) {
        break missingId;
      }

      id = R.id.tv_disable_skip_title;
      TextView tvDisableSkipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableSkipTitle == null) {
        break missingId;
      }

      id = R.id.tv_quick_select;
      TextView tvQuickSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickSelect == null) {
        break missingId;
      }

      id = R.id.tv_skip_value;
      TextView tvSkipValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipValue == null) {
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

      // rootView is cast rather than looked up. A root that is not a NestedScrollView fails here
      // with ClassCastException, not with the missing-id error.
      return new SkipIntervalBottomsheetBinding((NestedScrollView) rootView, btnClose, btnReset,
          btnSave, btnSkipMinus, btnSkipPlus, cardDisableSkip, chipSkip10s, chipSkip15s,
          chipSkip20s, chipSkip30s, chipSkip45s, chipSkip5s, chipSkip60s, chipsContainer, divider,
          dragHandle, ivCloseIcon, seekbarSkip, sliderContainer, stepperContainer,
          switchDisableSkip, tvDisableSkipDesc, tvDisableSkipTitle, tvQuickSelect, tvSkipValue,
          tvSliderMax, tvSliderMin, tvSubtitle, tvTitle);
    }
    // Turns the integer id into its resource name, so the message shows a readable name instead of
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying that resource name, not as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
