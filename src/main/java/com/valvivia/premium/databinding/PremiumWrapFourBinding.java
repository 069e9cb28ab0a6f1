/*
 * Holds typed references to 15 views of the premium_wrap_four layout for a data binding. They
 * include text views, close and more buttons as image views, two ConstraintLayout containers, a
 * RecyclerView, a ViewPager2 and a LottieAnimationView. Each reference is final and is set once by
 * the protected constructor that a concrete subclass calls. inflate creates the layout and bind
 * wraps a view already created from it, both with the default component from DataBindingUtil.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

@SuppressWarnings("deprecation")
public abstract class PremiumWrapFourBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView appName;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView appSubscription;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView closeButton;

  /**
   * continuePack is an AppCompatTextView here, unlike the plain View field of the same name in
   * DialogClosePremiumBinding.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView continuePack;

  @NonNull
  public final android.widget.TextView description;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout frameContinue;

  @NonNull
  public final android.widget.TextView freeTrail;

  /**
   * A RecyclerView shows no rows until it has both an adapter and a layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listItem;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieLto;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView moreButton;

  /**
   * A ViewPager2 such as this one can drive ViewPagerIndicator2 through attachToPager.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 scrollableViewPager;

  @NonNull
  public final android.view.View shine;

  @NonNull
  public final android.widget.TextView term;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvAutoRenew;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout vipWrap;

  /**
   * Fields are assigned in parameter order. Many parameters share a type, so a caller that passes
   * views out of order would still compile and fill the wrong fields.
   */
  protected PremiumWrapFourBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView appName, androidx.appcompat.widget.AppCompatTextView appSubscription, androidx.appcompat.widget.AppCompatImageView closeButton, androidx.appcompat.widget.AppCompatTextView continuePack, android.widget.TextView description, androidx.constraintlayout.widget.ConstraintLayout frameContinue, android.widget.TextView freeTrail, androidx.recyclerview.widget.RecyclerView listItem, com.airbnb.lottie.LottieAnimationView lottieLto, androidx.appcompat.widget.AppCompatImageView moreButton, androidx.viewpager2.widget.ViewPager2 scrollableViewPager, android.view.View shine, android.widget.TextView term, androidx.appcompat.widget.AppCompatTextView tvAutoRenew, androidx.constraintlayout.widget.ConstraintLayout vipWrap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.appSubscription = appSubscription;
    this.closeButton = closeButton;
    this.continuePack = continuePack;
    this.description = description;
    this.frameContinue = frameContinue;
    this.freeTrail = freeTrail;
    this.listItem = listItem;
    this.lottieLto = lottieLto;
    this.moreButton = moreButton;
    this.scrollableViewPager = scrollableViewPager;
    this.shine = shine;
    this.term = term;
    this.tvAutoRenew = tvAutoRenew;
    this.vipWrap = vipWrap;
  }

  /**
   * root supplies layout parameters, and with attachToRoot true the inflated layout is added to
   * it.
   */
  @NonNull
  public static PremiumWrapFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<PremiumWrapFourBinding>inflateInternal(inflater, R.layout.premium_wrap_four, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the inflated root is left unattached.
   */
  @NonNull
  public static PremiumWrapFourBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PremiumWrapFourBinding>inflateInternal(inflater, R.layout.premium_wrap_four, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from premium_wrap_four; the result is cast to this type.
   */
  public static PremiumWrapFourBinding bind(@NonNull View view) {
    return (PremiumWrapFourBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.premium_wrap_four);
  }
}
