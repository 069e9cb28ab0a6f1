/*
 * Binds the twenty-three required child views of the adfree activity layout, plus its
 * CustomRelativeLayout root, into one object with final typed fields. inflate creates the layout
 * and hands the root to bind. bind searches for each child by id in the order the fields are
 * listed. It then either builds the binding through the private constructor or throws
 * NullPointerException naming the first id it could not find. Callers therefore get either every
 * view or an exception, never a partly filled binding.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.R;

public final class AdfreeActivityBinding implements ViewBinding {
  /**
   * bind casts the view it is given to CustomRelativeLayout, so the layout root must be that type.
   */
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final FrameLayout adFrameHolder;

  @NonNull
  public final NestedScrollView adfreeScrollView;

  @NonNull
  public final ImageView backArrow;

  /**
   * findChildViewById returns whatever type the caller expects. If the view with id back_text is
   * not a CustomRelativeLayout, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomRelativeLayout backText;

  /**
   * Bound to the id creationtime; the field name differs only in letter case.
   */
  @NonNull
  public final TextView creationTime;

  @NonNull
  public final LinearLayout featuresContainer;

  /**
   * Bound to the id firstlinear.
   */
  @NonNull
  public final LinearLayout firstLinear;

  @NonNull
  public final TextView freeTimeText;

  @NonNull
  public final ImageView ivAdfreeGift;

  @NonNull
  public final ImageView premium;

  @NonNull
  public final LinearLayout progressStepperContainer;

  /**
   * The step lines and nodes are typed as plain View, so bind accepts any view class for these
   * ids, and callers must cast to use widget-specific methods.
   */
  @NonNull
  public final View stepLine1;

  @NonNull
  public final View stepLine2;

  @NonNull
  public final View stepNode1;

  @NonNull
  public final View stepNode2;

  @NonNull
  public final View stepNode3;

  @NonNull
  public final TextView tvFeatureHoursTitle;

  @NonNull
  public final TextView tvFeatureNoAdsTitle;

  @NonNull
  public final TextView tvFeatureSmoothTitle;

  @NonNull
  public final TextView tvProgressCount;

  @NonNull
  public final TextView tvProgressLabel;

  @NonNull
  public final TextView watchAdButton;

  @NonNull
  public final FrameLayout watchAdButtonContainer;

  /**
   * Private, so instances come only from bind once all twenty-three lookups have succeeded.
   * Parameter order must match the call at the end of bind: many parameters share a type, so a
   * swap would still compile.
   */
  private AdfreeActivityBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull FrameLayout adFrameHolder, @NonNull NestedScrollView adfreeScrollView,
      @NonNull ImageView backArrow, @NonNull CustomRelativeLayout backText,
      @NonNull TextView creationTime, @NonNull LinearLayout featuresContainer,
      @NonNull LinearLayout firstLinear, @NonNull TextView freeTimeText,
      @NonNull ImageView ivAdfreeGift, @NonNull ImageView premium,
      @NonNull LinearLayout progressStepperContainer, @NonNull View stepLine1,
      @NonNull View stepLine2, @NonNull View stepNode1, @NonNull View stepNode2,
      @NonNull View stepNode3, @NonNull TextView tvFeatureHoursTitle,
      @NonNull TextView tvFeatureNoAdsTitle, @NonNull TextView tvFeatureSmoothTitle,
      @NonNull TextView tvProgressCount, @NonNull TextView tvProgressLabel,
      @NonNull TextView watchAdButton, @NonNull FrameLayout watchAdButtonContainer) {
    this.rootView = rootView;
    this.adFrameHolder = adFrameHolder;
    this.adfreeScrollView = adfreeScrollView;
    this.backArrow = backArrow;
    this.backText = backText;
    this.creationTime = creationTime;
    this.featuresContainer = featuresContainer;
    this.firstLinear = firstLinear;
    this.freeTimeText = freeTimeText;
    this.ivAdfreeGift = ivAdfreeGift;
    this.premium = premium;
    this.progressStepperContainer = progressStepperContainer;
    this.stepLine1 = stepLine1;
    this.stepLine2 = stepLine2;
    this.stepNode1 = stepNode1;
    this.stepNode2 = stepNode2;
    this.stepNode3 = stepNode3;
    this.tvFeatureHoursTitle = tvFeatureHoursTitle;
    this.tvFeatureNoAdsTitle = tvFeatureNoAdsTitle;
    this.tvFeatureSmoothTitle = tvFeatureSmoothTitle;
    this.tvProgressCount = tvProgressCount;
    this.tvProgressLabel = tvProgressLabel;
    this.watchAdButton = watchAdButton;
    this.watchAdButtonContainer = watchAdButtonContainer;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static AdfreeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdfreeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the layout root itself rather than the
    // parent. The parent, when given, still supplies layout params, and attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.adfree_activity, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdfreeActivityBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failing lookup survives the break.
    int id;
    // Lookups run in field order and stop at the first null. For example, if step_node_2 and
    // watch_ad_button were both missing, id would hold R.id.step_node_2 at the break, and only
    // that name would appear in the message.
    missingId: {
      id = R.id.ad_frame_holder;
      // findChildViewById looks only through the root's descendants, so the root view's own id
      // never matches.
      FrameLayout adFrameHolder = ViewBindings.findChildViewById(rootView, id);
      if (adFrameHolder == null) {
        break missingId;
      }

      id = R.id.adfree_scroll_view;
      NestedScrollView adfreeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (adfreeScrollView == null) {
        break missingId;
      }

      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.back_text;
      CustomRelativeLayout backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.creationtime;
      TextView creationTime = ViewBindings.findChildViewById(rootView, id);
      if (creationTime == null) {
        break missingId;
      }

      id = R.id.features_container;
      LinearLayout featuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuresContainer == null) {
        break missingId;
      }

      id = R.id.firstlinear;
      LinearLayout firstLinear = ViewBindings.findChildViewById(rootView, id);
      if (firstLinear == null) {
        break missingId;
      }

      id = R.id.free_time_text;
      TextView freeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeText == null) {
        break missingId;
      }

      id = R.id.iv_adfree_gift;
      ImageView ivAdfreeGift = ViewBindings.findChildViewById(rootView, id);
      if (ivAdfreeGift == null) {
        break missingId;
      }

      id = R.id.premium;
      ImageView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.progress_stepper_container;
      LinearLayout progressStepperContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressStepperContainer == null) {
        break missingId;
      }

      id = R.id.step_line_1;
      View stepLine1 = ViewBindings.findChildViewById(rootView, id);
      if (stepLine1 == null) {
        break missingId;
      }

      id = R.id.step_line_2;
      View stepLine2 = ViewBindings.findChildViewById(rootView, id);
      if (stepLine2 == null) {
        break missingId;
      }

      id = R.id.step_node_1;
      View stepNode1 = ViewBindings.findChildViewById(rootView, id);
      if (stepNode1 == null) {
        break missingId;
      }

      id = R.id.step_node_2;
      View stepNode2 = ViewBindings.findChildViewById(rootView, id);
      if (stepNode2 == null) {
        break missingId;
      }

      id = R.id.step_node_3;
      View stepNode3 = ViewBindings.findChildViewById(rootView, id);
      if (stepNode3 == null) {
        break missingId;
      }

      id = R.id.tv_feature_hours_title;
      TextView tvFeatureHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureHoursTitle == null) {
        break missingId;
      }

      id = R.id.tv_feature_no_ads_title;
      TextView tvFeatureNoAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureNoAdsTitle == null) {
        break missingId;
      }

      id = R.id.tv_feature_smooth_title;
      TextView tvFeatureSmoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureSmoothTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_count;
      TextView tvProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressCount == null) {
        break missingId;
      }

      id = R.id.tv_progress_label;
      TextView tvProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel == null) {
        break missingId;
      }

      id = R.id.watch_ad_button;
      TextView watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break missingId;
      }

      id = R.id.watch_ad_button_container;
      FrameLayout watchAdButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButtonContainer == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list. With several View and TextView
      // arguments side by side, reordering here would silently swap views.
      return new AdfreeActivityBinding((CustomRelativeLayout) rootView, adFrameHolder,
          adfreeScrollView, backArrow, backText, creationTime, featuresContainer, firstLinear,
          freeTimeText, ivAdfreeGift, premium, progressStepperContainer, stepLine1, stepLine2,
          stepNode1, stepNode2, stepNode3, tvFeatureHoursTitle, tvFeatureNoAdsTitle,
          tvFeatureSmoothTitle, tvProgressCount, tvProgressLabel, watchAdButton,
          watchAdButtonContainer);
    }
    // Runs only after a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
