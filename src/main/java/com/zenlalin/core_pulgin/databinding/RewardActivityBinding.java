/*
 * Abstract data-binding class for the reward_activity layout. Its public fields give typed access
 * to the layout's views, plus one nested binding. A concrete subclass passes all of them to the
 * constructor. The static inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal and cast the result to this type.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenlalin.core_pulgin.R;

@SuppressWarnings("deprecation")
public abstract class RewardActivityBinding extends ViewDataBinding {
  /**
   * Holds a nested binding object rather than a plain view.
   */
  @NonNull
  public final ViewProfileSectionBinding profileSection;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks; the other arguments become the final fields unchanged.
   */
  protected RewardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewProfileSectionBinding profileSection, LinearLayout firstLinearLayout, View firstDivider,
      LinearLayout secondLinearLayout, View secondDivider, FrameLayout frameContainer,
      ImageView firstImage, ImageView secondImage, TextView titleText, TextView subtitleText,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileSection = profileSection;
    this.firstLinearLayout = firstLinearLayout;
    this.firstDivider = firstDivider;
    this.secondLinearLayout = secondLinearLayout;
    this.secondDivider = secondDivider;
    this.frameContainer = frameContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RewardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component when the caller does not supply one.
    return RewardActivityBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RewardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the returned root is detached and the
    // caller must add it to a container. The cast holds because inflateInternal returns the
    // binding created for R.layout.reward_activity.
    return (RewardActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.reward_activity,
        null, false, component);
  }
}
