/*
 * Declares the data binding base type for the about-us layout, with sixteen typed view references
 * such as the back button, the social icons and the settings rows. A subclass resolves the views
 * and hands them to the protected constructor, which passes the binding component, root view and
 * observed-field count up to ViewDataBinding before storing each view. Both static inflate
 * overloads end in ViewDataBinding.inflateInternal with the fragment_about_us layout. The shorter
 * overload first fills in DataBindingUtil's default component.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public abstract class FragmentAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final TextView joinUs;

  @NonNull
  public final ConstraintLayout joinUsItem;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout moreApps;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final LinearLayout settingItems;

  @NonNull
  public final TextView socialTv;

  @NonNull
  public final LinearLayout termsOfService;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final TextView website;

  @NonNull
  public final TextView websiteLink;

  /**
   * Views arrive in the same order as the fields, and a subclass must keep that order or views
   * land under the wrong names; _localFieldCount tells ViewDataBinding how many observable fields
   * to track.
   */
  protected FragmentAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView facebook, LinearLayout feedback, ImageView instagram,
      TextView joinUs, ConstraintLayout joinUsItem, View line, ImageView logo,
      LinearLayout moreApps, LinearLayout privacyPolicy, LinearLayout settingItems,
      TextView socialTv, LinearLayout termsOfService, ImageView twitter, TextView website,
      TextView websiteLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.facebook = facebook;
    this.feedback = feedback;
    this.instagram = instagram;
    this.joinUs = joinUs;
    this.joinUsItem = joinUsItem;
    this.line = line;
    this.logo = logo;
    this.moreApps = moreApps;
    this.privacyPolicy = privacyPolicy;
    this.settingItems = settingItems;
    this.socialTv = socialTv;
    this.termsOfService = termsOfService;
    this.twitter = twitter;
    this.website = website;
    this.websiteLink = websiteLink;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers without a custom binding component get whatever DataBindingUtil currently holds as
    // its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so the inflater itself attaches the view when it is
    // true, unlike the item binding that adds its root by hand.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, component);
  }
}
