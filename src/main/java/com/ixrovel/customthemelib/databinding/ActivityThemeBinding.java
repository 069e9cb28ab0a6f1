/*
 * Holds direct references to the views of the activity_theme layout and to the ThemeViewModel they
 * are bound to, built on the data binding base class. Callers create it through inflate or
 * inflateWithComponent, which inflate the layout with no parent and cast the result to this type.
 * A concrete subclass passes the view references to the constructor and implements bindViewModel.
 * The view fields are final and are set once in the constructor. mViewModel is the only field
 * meant to change after that.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.customthemelib.R;
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public abstract class ActivityThemeBinding extends ViewDataBinding {
  @NonNull
  public final CustomRelativeLayout backgroundLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CustomRelativeLayout themeContainer;

  @NonNull
  public final ImageView themeImage;

  @NonNull
  public final CustomRelativeLayout themeLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SeekBar volumeSeekBar;

  /**
   * Protected and marked bindable, so a subclass can store the current model here and notify
   * observers when bindViewModel replaces it. The constructor does not set it, so it starts as
   * null.
   */
  @Bindable
  protected ThemeViewModel mViewModel;

  protected ActivityThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRelativeLayout backgroundLayout, TextView titleText, TextView subtitleText,
      LinearLayout headerLayout, ConstraintLayout contentLayout,
      CustomRelativeLayout themeContainer, CustomRelativeLayout themeLayout, ImageView themeImage,
      LinearLayout buttonsLayout, CardView cardView, ImageView checkIcon, ImageView leftIcon,
      ImageView rightIcon, LinearLayout bottomLayout, RecyclerView recyclerView,
      SeekBar brightnessSeekBar, SeekBar volumeSeekBar, TextView labelOne, TextView labelTwo,
      TextView labelThree, TextView labelFour, TextView labelFive, LinearLayout footerLayout,
      ViewPager2 pagerView) {
    // The base class must get the binding component, the root view and the count of observed local
    // fields before any view field is assigned. The view arguments arrive in a different order
    // from the field declarations.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundLayout = backgroundLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.themeContainer = themeContainer;
    this.themeLayout = themeLayout;
    this.themeImage = themeImage;
    this.buttonsLayout = buttonsLayout;
    this.cardView = cardView;
    this.checkIcon = checkIcon;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.brightnessSeekBar = brightnessSeekBar;
    this.volumeSeekBar = volumeSeekBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.footerLayout = footerLayout;
    this.pagerView = pagerView;
  }

  /**
   * Implemented by the concrete subclass. Its annotation allows null.
   */
  public abstract void bindViewModel(@Nullable ThemeViewModel viewModel);

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component registered as the process-wide default with DataBindingUtil, which is
    // null when none was set.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityThemeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with a null parent and attachToParent false, so the root gets no layout parameters
    // from a container and the caller must attach it. The cast throws ClassCastException if the
    // binding created for R.layout.activity_theme is not an ActivityThemeBinding.
    return (ActivityThemeBinding)inflateInternal(inflater, R.layout.activity_theme, null, false, bindingComponent);
  }
}
