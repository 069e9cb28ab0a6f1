/*
 * Binds the views of the screen orientation bottom sheet layout to typed fields. inflate builds
 * the layout from R.layout.screen_orientation_bottomsheet and hands its root to bind. bind can
 * also be called directly on a view that was inflated elsewhere. bind looks up thirty-two child
 * views by id in a fixed order and stops at the first one that is absent, throwing an exception
 * that names it. It calls the private constructor only after every lookup succeeds, so a returned
 * binding never holds a null field. The root must be a NestedScrollView.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ScreenOrientationBottomsheetBinding implements ViewBinding {
  /**
   * The root of the bound hierarchy, kept private and exposed only through getRoot; it is the same
   * view that bind searched for the children below.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as FrameLayout, not a button class, so without a cast only the View and FrameLayout
   * methods are available on it; the close image is held separately in ivCloseIcon.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * Each of the four suffixes Auto, Follow, Landscape and Portrait has the same set of six fields:
   * a card ConstraintLayout, an fl icon FrameLayout, an iv icon ImageView, an iv radio ImageView,
   * a tv title TextView and a tv desc TextView.
   */
  @NonNull
  public final ConstraintLayout cardOrientAuto;

  @NonNull
  public final ConstraintLayout cardOrientFollow;

  @NonNull
  public final ConstraintLayout cardOrientLandscape;

  @NonNull
  public final ConstraintLayout cardOrientPortrait;

  /**
   * divider and dragHandle are typed as plain View, so bind accepts any view class under those ids
   * and callers get only the View API from them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout flIconOrientAuto;

  @NonNull
  public final FrameLayout flIconOrientFollow;

  @NonNull
  public final FrameLayout flIconOrientLandscape;

  @NonNull
  public final FrameLayout flIconOrientPortrait;

  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final ImageView ivIconOrientAuto;

  @NonNull
  public final ImageView ivIconOrientFollow;

  @NonNull
  public final ImageView ivIconOrientLandscape;

  @NonNull
  public final ImageView ivIconOrientPortrait;

  @NonNull
  public final ImageView ivRadioOrientAuto;

  @NonNull
  public final ImageView ivRadioOrientFollow;

  @NonNull
  public final ImageView ivRadioOrientLandscape;

  @NonNull
  public final ImageView ivRadioOrientPortrait;

  /**
   * A single TextView with no Auto, Follow, Landscape or Portrait variant, unlike the per-suffix
   * views around it.
   */
  @NonNull
  public final TextView tvBadgeRecommended;

  @NonNull
  public final TextView tvDescOrientAuto;

  @NonNull
  public final TextView tvDescOrientFollow;

  @NonNull
  public final TextView tvDescOrientLandscape;

  @NonNull
  public final TextView tvDescOrientPortrait;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleOrientAuto;

  @NonNull
  public final TextView tvTitleOrientFollow;

  @NonNull
  public final TextView tvTitleOrientLandscape;

  @NonNull
  public final TextView tvTitleOrientPortrait;

  /**
   * Private, so instances come only from bind, which passes each view after checking that it is
   * non-null. The parameter order matches the argument order at the end of bind, and both must
   * change together when a view is added or removed.
   */
  private ScreenOrientationBottomsheetBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnSave,
      @NonNull ConstraintLayout cardOrientAuto, @NonNull ConstraintLayout cardOrientFollow,
      @NonNull ConstraintLayout cardOrientLandscape, @NonNull ConstraintLayout cardOrientPortrait,
      @NonNull View divider, @NonNull View dragHandle, @NonNull FrameLayout flIconOrientAuto,
      @NonNull FrameLayout flIconOrientFollow, @NonNull FrameLayout flIconOrientLandscape,
      @NonNull FrameLayout flIconOrientPortrait, @NonNull ImageView ivCloseIcon,
      @NonNull ImageView ivIconOrientAuto, @NonNull ImageView ivIconOrientFollow,
      @NonNull ImageView ivIconOrientLandscape, @NonNull ImageView ivIconOrientPortrait,
      @NonNull ImageView ivRadioOrientAuto, @NonNull ImageView ivRadioOrientFollow,
      @NonNull ImageView ivRadioOrientLandscape, @NonNull ImageView ivRadioOrientPortrait,
      @NonNull TextView tvBadgeRecommended, @NonNull TextView tvDescOrientAuto,
      @NonNull TextView tvDescOrientFollow, @NonNull TextView tvDescOrientLandscape,
      @NonNull TextView tvDescOrientPortrait, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleOrientAuto, @NonNull TextView tvTitleOrientFollow,
      @NonNull TextView tvTitleOrientLandscape, @NonNull TextView tvTitleOrientPortrait) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.cardOrientAuto = cardOrientAuto;
    this.cardOrientFollow = cardOrientFollow;
    this.cardOrientLandscape = cardOrientLandscape;
    this.cardOrientPortrait = cardOrientPortrait;
    this.divider = divider;
    this.dragHandle = dragHandle;
    this.flIconOrientAuto = flIconOrientAuto;
    this.flIconOrientFollow = flIconOrientFollow;
    this.flIconOrientLandscape = flIconOrientLandscape;
    this.flIconOrientPortrait = flIconOrientPortrait;
    this.ivCloseIcon = ivCloseIcon;
    this.ivIconOrientAuto = ivIconOrientAuto;
    this.ivIconOrientFollow = ivIconOrientFollow;
    this.ivIconOrientLandscape = ivIconOrientLandscape;
    this.ivIconOrientPortrait = ivIconOrientPortrait;
    this.ivRadioOrientAuto = ivRadioOrientAuto;
    this.ivRadioOrientFollow = ivRadioOrientFollow;
    this.ivRadioOrientLandscape = ivRadioOrientLandscape;
    this.ivRadioOrientPortrait = ivRadioOrientPortrait;
    this.tvBadgeRecommended = tvBadgeRecommended;
    this.tvDescOrientAuto = tvDescOrientAuto;
    this.tvDescOrientFollow = tvDescOrientFollow;
    this.tvDescOrientLandscape = tvDescOrientLandscape;
    this.tvDescOrientPortrait = tvDescOrientPortrait;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleOrientAuto = tvTitleOrientAuto;
    this.tvTitleOrientFollow = tvTitleOrientFollow;
    this.tvTitleOrientLandscape = tvTitleOrientLandscape;
    this.tvTitleOrientPortrait = tvTitleOrientPortrait;
  }

  /**
   * Returns the view that bind received, cast to NestedScrollView; for a binding made by inflate
   * this is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false so that parent only supplies layout parameters,
   * then adds the root to parent itself when attachToParent is true. In that case parent must not
   * be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ScreenOrientationBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_orientation_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind then throws for a missing id, the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child by id among the descendants of rootView and builds the binding
   * only when all thirty-two are found. For example, if the layout has btn_close but no btn_save,
   * the second lookup returns null while id still holds R.id.btn_save. Control then breaks out of
   * the missingId block, and the exception message ends with the resource name of btn_save.
   */
  @NonNull
  public static ScreenOrientationBottomsheetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump to the same error path below with one break,
    // instead of repeating the throw after each check.
    missingId: {
      // Lookups run in the order of the fields, so when several views are missing, only the first
      // one in this order is reported.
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

      id = R.id.card_orient_auto;
      ConstraintLayout cardOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (cardOrientAuto == null) {
        break missingId;
      }

      id = R.id.card_orient_follow;
      ConstraintLayout cardOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (cardOrientFollow == null) {
        break missingId;
      }

      id = R.id.card_orient_landscape;
      ConstraintLayout cardOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (cardOrientLandscape == null) {
        break missingId;
      }

      id = R.id.card_orient_portrait;
      ConstraintLayout cardOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (cardOrientPortrait == null) {
        break missingId;
      }

      // A missing divider aborts bind just as a missing button would; none of the thirty-two views
      // is optional.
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

      id = R.id.fl_icon_orient_auto;
      FrameLayout flIconOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (flIconOrientAuto == null) {
        break missingId;
      }

      id = R.id.fl_icon_orient_follow;
      FrameLayout flIconOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (flIconOrientFollow == null) {
        break missingId;
      }

      id = R.id.fl_icon_orient_landscape;
      FrameLayout flIconOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (flIconOrientLandscape == null) {
        break missingId;
      }

      id = R.id.fl_icon_orient_portrait;
      FrameLayout flIconOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flIconOrientPortrait == null) {
        break missingId;
      }

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_orient_auto;
      ImageView ivIconOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOrientAuto == null) {
        break missingId;
      }

      id = R.id.iv_icon_orient_follow;
      ImageView ivIconOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOrientFollow == null) {
        break missingId;
      }

      id = R.id.iv_icon_orient_landscape;
      ImageView ivIconOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOrientLandscape == null) {
        break missingId;
      }

      id = R.id.iv_icon_orient_portrait;
      ImageView ivIconOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOrientPortrait == null) {
        break missingId;
      }

      id = R.id.iv_radio_orient_auto;
      ImageView ivRadioOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioOrientAuto == null) {
        break missingId;
      }

      id = R.id.iv_radio_orient_follow;
      ImageView ivRadioOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioOrientFollow == null) {
        break missingId;
      }

      id = R.id.iv_radio_orient_landscape;
      ImageView ivRadioOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioOrientLandscape == null) {
        break missingId;
      }

      id = R.id.iv_radio_orient_portrait;
      ImageView ivRadioOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioOrientPortrait == null) {
        break missingId;
      }

      id = R.id.tv_badge_recommended;
      TextView tvBadgeRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeRecommended == null) {
        break missingId;
      }

      id = R.id.tv_desc_orient_auto;
      TextView tvDescOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOrientAuto == null) {
        break missingId;
      }

      id = R.id.tv_desc_orient_follow;
      TextView tvDescOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOrientFollow == null) {
        break missingId;
      }

      id = R.id.tv_desc_orient_landscape;
      TextView tvDescOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOrientLandscape == null) {
        break missingId;
      }

      id = R.id.tv_desc_orient_portrait;
      TextView tvDescOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOrientPortrait == null) {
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

      id = R.id.tv_title_orient_auto;
      TextView tvTitleOrientAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOrientAuto == null) {
        break missingId;
      }

      id = R.id.tv_title_orient_follow;
      TextView tvTitleOrientFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOrientFollow == null) {
        break missingId;
      }

      id = R.id.tv_title_orient_landscape;
      TextView tvTitleOrientLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOrientLandscape == null) {
        break missingId;
      }

      // This is the last required view; reaching the return below means every lookup found a view.
      id = R.id.tv_title_orient_portrait;
      TextView tvTitleOrientPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOrientPortrait == null) {
        break missingId;
      }

      // The cast requires rootView to be a NestedScrollView, otherwise a ClassCastException is
      // thrown even though every child was found. The arguments follow the constructor's parameter
      // order.
      return new ScreenOrientationBottomsheetBinding((NestedScrollView) rootView, btnClose, btnSave,
          cardOrientAuto, cardOrientFollow, cardOrientLandscape, cardOrientPortrait, divider,
          dragHandle, flIconOrientAuto, flIconOrientFollow, flIconOrientLandscape,
          flIconOrientPortrait, ivCloseIcon, ivIconOrientAuto, ivIconOrientFollow,
          ivIconOrientLandscape, ivIconOrientPortrait, ivRadioOrientAuto, ivRadioOrientFollow,
          ivRadioOrientLandscape, ivRadioOrientPortrait, tvBadgeRecommended, tvDescOrientAuto,
          tvDescOrientFollow, tvDescOrientLandscape, tvDescOrientPortrait, tvSubtitle, tvTitle,
          tvTitleOrientAuto, tvTitleOrientFollow, tvTitleOrientLandscape, tvTitleOrientPortrait);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
