/*
 * Declares typed handles for every view of a media-player controller layout, plus a
 * ControllerViewModel variable, for the data binding library. The handles cover the header with
 * back, title, subtitle, battery and time, the playback buttons, and the seek bar with its
 * position and duration texts and preview popup. They also include lock and status buttons and a
 * gesture controller view. Callers obtain an instance through the inflate overloads, which inflate
 * custom_media_controller and return whichever binding subclass the library maps to it. That
 * subclass passes the views through the protected constructor and implements setViewModel.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.common_player.DottedSeekBar;
import com.example.common_player.R;
import com.example.common_player.viewmodal.ControllerViewModel;
import com.velvodor.fenster.gestures.GestureControllerCustomView;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public abstract class CustomMediaControllerBinding extends ViewDataBinding {

  @Bindable
  protected ControllerViewModel mViewModel;

  @NonNull
  public final AppCompatImageButton abActive;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final CustomRelativeLayout batteryTimeLayout1;

  @NonNull
  public final ImageView castImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final LinearLayout leftHolder;

  @NonNull
  public final ImageView imageBattery;

  @NonNull
  public final LinearLayout rightHolder;

  @NonNull
  public final AppCompatImageButton toggleButton;

  @NonNull
  public final CustomRelativeLayout optionsPanel;

  @NonNull
  public final ConstraintLayout mediaControllerBottomSeekbarArea;

  @NonNull
  public final CustomRelativeLayout mediaControllerControlsBottomActionBtn;

  @NonNull
  public final FrameLayout playPauseHolder;

  @NonNull
  public final AppCompatImageButton playPauseButton;

  @NonNull
  public final TextView playPauseText;

  @NonNull
  public final GestureControllerCustomView gestureController;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final AppCompatImageButton repeatButton;

  @NonNull
  public final AppCompatImageButton previousButton;

  @NonNull
  public final AppCompatImageButton forwardButton;

  @NonNull
  public final AppCompatImageButton rewindButton;

  @NonNull
  public final CustomRelativeLayout rootLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final DottedSeekBar seekBar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final AppCompatImageButton statusButton;

  @NonNull
  public final LinearLayout rightItemsHolder;

  /**
   * This is a nested binding for an included layout, not a view; its own fields give access to the
   * popup's views.
   */
  @NonNull
  public final SeekPreviewPopupBinding seekPreviewPopup;

  @NonNull
  public final TextView trackText;

  @NonNull
  public final LinearLayout topButtonHolder;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final AppCompatImageButton lockButton;

  /**
   * All view arguments are positional and share a few types, so passing two of them swapped would
   * still compile but wire the wrong widget. The parameter order here is therefore the contract a
   * subclass must follow.
   */
  protected CustomMediaControllerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton abActive, ImageView menuImage, LinearLayout headerLayout,
      ImageView backImage, TextView titleText, LinearLayout titleLayout, TextView subtitleText,
      LinearLayout topLayout, CustomRelativeLayout batteryTimeLayout1, ImageView castImage,
      LottieAnimationView lottieView, TextView modeText, LinearLayout leftHolder,
      ImageView imageBattery, LinearLayout rightHolder, AppCompatImageButton toggleButton,
      CustomRelativeLayout optionsPanel, ConstraintLayout mediaControllerBottomSeekbarArea,
      CustomRelativeLayout mediaControllerControlsBottomActionBtn, FrameLayout playPauseHolder,
      AppCompatImageButton playPauseButton, TextView playPauseText, GestureControllerCustomView gestureController,
      AppCompatImageButton nextButton, AppCompatImageButton repeatButton,
      AppCompatImageButton previousButton, AppCompatImageButton forwardButton,
      AppCompatImageButton rewindButton, CustomRelativeLayout rootLayout, TextView durationText,
      TextView positionText, DottedSeekBar seekBar, TextView infoText,
      AppCompatImageButton statusButton, LinearLayout rightItemsHolder,
      SeekPreviewPopupBinding seekPreviewPopup, TextView trackText, LinearLayout topButtonHolder,
      TextView timeText, TextView timerText, AppCompatImageButton lockButton) {
    // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.abActive = abActive;
    this.menuImage = menuImage;
    this.headerLayout = headerLayout;
    this.backImage = backImage;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
    this.subtitleText = subtitleText;
    this.topLayout = topLayout;
    this.batteryTimeLayout1 = batteryTimeLayout1;
    this.castImage = castImage;
    this.lottieView = lottieView;
    this.modeText = modeText;
    this.leftHolder = leftHolder;
    this.imageBattery = imageBattery;
    this.rightHolder = rightHolder;
    this.toggleButton = toggleButton;
    this.optionsPanel = optionsPanel;
    this.mediaControllerBottomSeekbarArea = mediaControllerBottomSeekbarArea;
    this.mediaControllerControlsBottomActionBtn = mediaControllerControlsBottomActionBtn;
    this.playPauseHolder = playPauseHolder;
    this.playPauseButton = playPauseButton;
    this.playPauseText = playPauseText;
    this.gestureController = gestureController;
    this.nextButton = nextButton;
    this.repeatButton = repeatButton;
    this.previousButton = previousButton;
    this.forwardButton = forwardButton;
    this.rewindButton = rewindButton;
    this.rootLayout = rootLayout;
    this.durationText = durationText;
    this.positionText = positionText;
    this.seekBar = seekBar;
    this.infoText = infoText;
    this.statusButton = statusButton;
    this.rightItemsHolder = rightItemsHolder;
    this.seekPreviewPopup = seekPreviewPopup;
    this.trackText = trackText;
    this.topButtonHolder = topButtonHolder;
    this.timeText = timeText;
    this.timerText = timerText;
    this.lockButton = lockButton;
  }

  /**
   * getViewModel returns mViewModel directly, so an implementation has to store the model there
   * for the getter to see it.
   */
  public abstract void setViewModel(@Nullable ControllerViewModel viewModel);

  @Nullable
  public ControllerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the app-wide default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // The DataBindingComponent is passed as Object.
  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only casts the result; if the layout resource maps to a different
    // binding class, the cast fails at runtime.
    return ViewDataBinding.<CustomMediaControllerBinding>inflateInternal(inflater, R.layout.custom_media_controller, root, attachToRoot, component);
  }
}
