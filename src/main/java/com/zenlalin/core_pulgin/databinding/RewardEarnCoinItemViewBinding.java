/*
 * Holds typed references to the views of the reward earn-coin item layout. Callers either inflate
 * the layout or pass an existing view to bind, and both ways end in bind. It looks up each child
 * by id and builds the binding only if every view is found. If one is missing, the lookup fails
 * with a NullPointerException that names the missing view's resource.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.core_pulgin.R;

public final class RewardEarnCoinItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar adLoader;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivRewardIcon;

  @NonNull
  public final LinearLayout llClickToAction;

  @NonNull
  public final LinearLayout llTextInfo;

  /**
   * Refers to the same object as rootView, since bind reuses the root instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvActionBtn;

  @NonNull
  public final TextView tvClaimBtn;

  @NonNull
  public final TextView tvRewardCount;

  @NonNull
  public final TextView tvRewardTitle;

  private RewardEarnCoinItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar adLoader, @NonNull ImageView icon, @NonNull ImageView ivRewardIcon,
      @NonNull LinearLayout llClickToAction, @NonNull LinearLayout llTextInfo,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvActionBtn,
      @NonNull TextView tvClaimBtn, @NonNull TextView tvRewardCount,
      @NonNull TextView tvRewardTitle) {
    this.rootView = rootView;
    this.adLoader = adLoader;
    this.icon = icon;
    this.ivRewardIcon = ivRewardIcon;
    this.llClickToAction = llClickToAction;
    this.llTextInfo = llTextInfo;
    this.rootContainer = rootContainer;
    this.tvActionBtn = tvActionBtn;
    this.tvClaimBtn = tvClaimBtn;
    this.tvRewardCount = tvRewardCount;
    this.tvRewardTitle = tvRewardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardEarnCoinItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout parameters come from parent while the view is added
    // by hand; parent must be non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.reward_earn_coin_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardEarnCoinItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the view's id, so a break out of this block leaves id
    // pointing at the first view that was not found.
    missingId: {
      id = R.id.ad_loader;
      // findChildViewById searches the root's children and returns null on a miss, which leads to
      // the break below.
      ProgressBar adLoader = ViewBindings.findChildViewById(rootView, id);
      if (adLoader == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivRewardIcon;
      ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardIcon == null) {
        break missingId;
      }

      id = R.id.llClickToAction;
      LinearLayout llClickToAction = ViewBindings.findChildViewById(rootView, id);
      if (llClickToAction == null) {
        break missingId;
      }

      id = R.id.llTextInfo;
      LinearLayout llTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTextInfo == null) {
        break missingId;
      }

      // This is a cast of the root rather than a lookup, so it throws a ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tvActionBtn;
      TextView tvActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBtn == null) {
        break missingId;
      }

      id = R.id.tvClaimBtn;
      TextView tvClaimBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimBtn == null) {
        break missingId;
      }

      id = R.id.tvRewardCount;
      TextView tvRewardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardCount == null) {
        break missingId;
      }

      id = R.id.tvRewardTitle;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once more as rootContainer.
      return new RewardEarnCoinItemViewBinding((ConstraintLayout) rootView, adLoader, icon,
          ivRewardIcon, llClickToAction, llTextInfo, rootContainer, tvActionBtn, tvClaimBtn,
          tvRewardCount, tvRewardTitle);
    }
    // Example: if icon is missing, id still holds R.id.icon, and getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
