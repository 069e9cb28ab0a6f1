/*
 * Gives typed access to the premium banner's views. The static bind looks up five required child
 * views by resource id beneath a ConstraintLayout root and passes them, with the root, to the
 * private constructor, so an instance is built only through bind. Callers then read the views
 * through the public final fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class LayoutPremiumBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGoPremium;

  @NonNull
  public final ImageView ivPremiumBadge;

  @NonNull
  public final ImageView ivPremiumSparkle;

  @NonNull
  public final TextView tvPremiumDesc;

  @NonNull
  public final TextView tvPremiumTitle;

  private LayoutPremiumBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGoPremium, @NonNull ImageView ivPremiumBadge,
      @NonNull ImageView ivPremiumSparkle, @NonNull TextView tvPremiumDesc,
      @NonNull TextView tvPremiumTitle) {
    this.rootView = rootView;
    this.btnGoPremium = btnGoPremium;
    this.ivPremiumBadge = ivPremiumBadge;
    this.ivPremiumSparkle = ivPremiumSparkle;
    this.tvPremiumDesc = tvPremiumDesc;
    this.tvPremiumTitle = tvPremiumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and id holds the one being tried. For example, if btn_go_premium
   * is found but iv_premium_badge is not, control breaks out at the second check, and the
   * exception carries the resource name of iv_premium_badge.
   */
  @NonNull
  public static LayoutPremiumBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_go_premium;
      TextView btnGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium == null) {
        break missingId;
      }

      id = R.id.iv_premium_badge;
      ImageView ivPremiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumBadge == null) {
        break missingId;
      }

      id = R.id.iv_premium_sparkle;
      ImageView ivPremiumSparkle = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumSparkle == null) {
        break missingId;
      }

      id = R.id.tv_premium_desc;
      TextView tvPremiumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumDesc == null) {
        break missingId;
      }

      id = R.id.tv_premium_title;
      TextView tvPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumTitle == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all five children were found.
      return new LayoutPremiumBannerBinding((ConstraintLayout) rootView, btnGoPremium,
          ivPremiumBadge, ivPremiumSparkle, tvPremiumDesc, tvPremiumTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
