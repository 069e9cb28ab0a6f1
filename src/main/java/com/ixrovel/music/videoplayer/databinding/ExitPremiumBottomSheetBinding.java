/*
 * Gives typed, final references to the seventeen required children of the exit premium sheet, plus
 * its ConstraintLayout root. It has no inflate method, so a caller passes an existing view to
 * bind; ExitBottomSheetFeatureBinding.bind does this for its exitPremiumBottomSheet child. bind
 * looks up each child by id in a fixed order, stops at the first one that is absent and throws
 * NullPointerException with that id's resource name. Only when all are found does it build the
 * instance through the private constructor, and the final fields are set once.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.RoundCornerImageView;

public final class ExitPremiumBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Barrier barrierHeader;

  @NonNull
  public final TextView btnGetPremium;

  @NonNull
  public final FrameLayout exitAdContainer;

  @NonNull
  public final ImageView glowView;

  @NonNull
  public final TextView itemAdFree;

  @NonNull
  public final TextView itemDownloads;

  @NonNull
  public final TextView itemMoreTools;

  @NonNull
  public final ImageView ivBigGraphic;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final LinearLayout llWithPremium;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvGoPremium;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final TextView tvUnlockEverything;

  @NonNull
  public final TextView tvWith;

  @NonNull
  public final RoundCornerImageView viewDrag;

  /**
   * Private; bind is the only caller, so every argument has already been checked for null.
   */
  private ExitPremiumBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHeader, @NonNull TextView btnGetPremium,
      @NonNull FrameLayout exitAdContainer, @NonNull ImageView glowView,
      @NonNull TextView itemAdFree, @NonNull TextView itemDownloads, @NonNull TextView itemMoreTools,
      @NonNull ImageView ivBigGraphic, @NonNull ImageView ivClose,
      @NonNull LinearLayout layoutFeatures, @NonNull LinearLayout llWithPremium,
      @NonNull TextView tvDescription, @NonNull TextView tvGoPremium, @NonNull TextView tvNoThanks,
      @NonNull TextView tvUnlockEverything, @NonNull TextView tvWith,
      @NonNull RoundCornerImageView viewDrag) {
    this.root = rootView;
    this.barrierHeader = barrierHeader;
    this.btnGetPremium = btnGetPremium;
    this.exitAdContainer = exitAdContainer;
    this.glowView = glowView;
    this.itemAdFree = itemAdFree;
    this.itemDownloads = itemDownloads;
    this.itemMoreTools = itemMoreTools;
    this.ivBigGraphic = ivBigGraphic;
    this.ivClose = ivClose;
    this.layoutFeatures = layoutFeatures;
    this.llWithPremium = llWithPremium;
    this.tvDescription = tvDescription;
    this.tvGoPremium = tvGoPremium;
    this.tvNoThanks = tvNoThanks;
    this.tvUnlockEverything = tvUnlockEverything;
    this.tvWith = tvWith;
    this.viewDrag = viewDrag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, since the final step casts it; a different
   * root class throws ClassCastException only after all seventeen lookups pass.
   */
  @NonNull
  public static ExitPremiumBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before every lookup and each break follows its own lookup, so on exit it
    // holds exactly the id that failed; e.g. if glowView is absent, id is R.id.glowView and later
    // views such as iv_close are never searched.
    missingId: {
      id = R.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.btnGetPremium;
      TextView btnGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPremium == null) {
        break missingId;
      }

      // Same id name as the exit_ad_container that ExitBottomSheetFeatureBinding looks up, but
      // here the search starts from this sheet's root, so the view found lies inside this sheet.
      id = R.id.exit_ad_container;
      FrameLayout exitAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (exitAdContainer == null) {
        break missingId;
      }

      id = R.id.glowView;
      // Each typed lookup also assumes the view's class: if the view under glowView were a
      // TextView, the assignment would throw ClassCastException instead of reporting a missing
      // view.
      ImageView glowView = ViewBindings.findChildViewById(rootView, id);
      if (glowView == null) {
        break missingId;
      }

      id = R.id.itemAdFree;
      TextView itemAdFree = ViewBindings.findChildViewById(rootView, id);
      if (itemAdFree == null) {
        break missingId;
      }

      id = R.id.itemDownloads;
      TextView itemDownloads = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloads == null) {
        break missingId;
      }

      id = R.id.itemMoreTools;
      TextView itemMoreTools = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreTools == null) {
        break missingId;
      }

      id = R.id.ivBigGraphic;
      ImageView ivBigGraphic = ViewBindings.findChildViewById(rootView, id);
      if (ivBigGraphic == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.llWithPremium;
      LinearLayout llWithPremium = ViewBindings.findChildViewById(rootView, id);
      if (llWithPremium == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvGoPremium;
      TextView tvGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremium == null) {
        break missingId;
      }

      id = R.id.tvNoThanks;
      TextView tvNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvNoThanks == null) {
        break missingId;
      }

      id = R.id.tvUnlockEverything;
      TextView tvUnlockEverything = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockEverything == null) {
        break missingId;
      }

      id = R.id.tvWith;
      TextView tvWith = ViewBindings.findChildViewById(rootView, id);
      if (tvWith == null) {
        break missingId;
      }

      // view_drag is looked up last, so a missing drag view is reported only when all earlier ids
      // are present.
      id = R.id.view_drag;
      RoundCornerImageView viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; nine of the arguments are
      // TextViews, so a swap among them would compile yet wire the wrong fields.
      return new ExitPremiumBottomSheetBinding((ConstraintLayout) rootView, barrierHeader,
          btnGetPremium, exitAdContainer, glowView, itemAdFree, itemDownloads, itemMoreTools,
          ivBigGraphic, ivClose, layoutFeatures, llWithPremium, tvDescription, tvGoPremium,
          tvNoThanks, tvUnlockEverything, tvWith, viewDrag);
    }
    // Gives the full name for the message, e.g. com.ixrovel.music.videoplayer:id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
