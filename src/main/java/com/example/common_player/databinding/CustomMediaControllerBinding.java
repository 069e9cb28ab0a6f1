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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.common_player.DottedSeekBar;
import com.example.common_player.R;
import com.example.common_player.viewmodal.ControllerViewModel;
import com.velvodor.fenster.gestures.GestureControllerCustomView;
import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * Base binding for custom_media_controller. It holds the views found at inflation; the concrete
 * binding applies ControllerViewModel to them.
 */
public abstract class CustomMediaControllerBinding extends ViewDataBinding {

  /**
   * Null until setViewModel is given a model; getViewModel returns whatever is stored.
   */
  @Nullable
  protected ControllerViewModel viewModel;

  @NonNull
  public final AppCompatImageButton imageButton1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final CustomRelativeLayout relativeLayout1;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final AppCompatImageButton imageButton2;

  @NonNull
  public final CustomRelativeLayout relativeLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CustomRelativeLayout relativeLayout3;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatImageButton imageButton3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final GestureControllerCustomView gestureView;

  @NonNull
  public final AppCompatImageButton imageButton4;

  @NonNull
  public final AppCompatImageButton imageButton5;

  @NonNull
  public final AppCompatImageButton imageButton6;

  @NonNull
  public final AppCompatImageButton imageButton7;

  @NonNull
  public final AppCompatImageButton imageButton8;

  @NonNull
  public final CustomRelativeLayout relativeLayout4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final DottedSeekBar seekBar;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final AppCompatImageButton imageButton9;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * This is a nested binding for the included seek preview layout, not a View; reach its views
   * through it, or its root via getRoot().
   */
  @NonNull
  public final SeekPreviewPopupBinding seekPreviewPopup;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final AppCompatImageButton imageButton10;

  /**
   * Views are passed by position, and many share a type: ten image buttons, ten text views, seven
   * linear layouts. A reordered argument list still compiles but wires the wrong views unless
   * every caller changes with it.
   */
  protected CustomMediaControllerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton imageButton1, ImageView imageView1, LinearLayout linearLayout1,
      ImageView imageView2, TextView textView1, LinearLayout linearLayout2, TextView textView2,
      LinearLayout linearLayout3, CustomRelativeLayout relativeLayout1, ImageView imageView3,
      LottieAnimationView lottieView, TextView textView3, LinearLayout linearLayout4,
      ImageView imageView4, LinearLayout linearLayout5, AppCompatImageButton imageButton2,
      CustomRelativeLayout relativeLayout2, ConstraintLayout constraintLayout,
      CustomRelativeLayout relativeLayout3, FrameLayout frameLayout,
      AppCompatImageButton imageButton3, TextView textView4, GestureControllerCustomView gestureView,
      AppCompatImageButton imageButton4, AppCompatImageButton imageButton5,
      AppCompatImageButton imageButton6, AppCompatImageButton imageButton7,
      AppCompatImageButton imageButton8, CustomRelativeLayout relativeLayout4, TextView textView5,
      TextView textView6, DottedSeekBar seekBar, TextView textView7,
      AppCompatImageButton imageButton9, LinearLayout linearLayout6,
      SeekPreviewPopupBinding seekPreviewPopup, TextView textView8, LinearLayout linearLayout7,
      TextView textView9, TextView textView10, AppCompatImageButton imageButton10) {
    // _localFieldCount sets how many observable slots the base class can register listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton1 = imageButton1;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.imageView2 = imageView2;
    this.textView1 = textView1;
    this.linearLayout2 = linearLayout2;
    this.textView2 = textView2;
    this.linearLayout3 = linearLayout3;
    this.relativeLayout1 = relativeLayout1;
    this.imageView3 = imageView3;
    this.lottieView = lottieView;
    this.textView3 = textView3;
    this.linearLayout4 = linearLayout4;
    this.imageView4 = imageView4;
    this.linearLayout5 = linearLayout5;
    this.imageButton2 = imageButton2;
    this.relativeLayout2 = relativeLayout2;
    this.constraintLayout = constraintLayout;
    this.relativeLayout3 = relativeLayout3;
    this.frameLayout = frameLayout;
    this.imageButton3 = imageButton3;
    this.textView4 = textView4;
    this.gestureView = gestureView;
    this.imageButton4 = imageButton4;
    this.imageButton5 = imageButton5;
    this.imageButton6 = imageButton6;
    this.imageButton7 = imageButton7;
    this.imageButton8 = imageButton8;
    this.relativeLayout4 = relativeLayout4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.seekBar = seekBar;
    this.textView7 = textView7;
    this.imageButton9 = imageButton9;
    this.linearLayout6 = linearLayout6;
    this.seekPreviewPopup = seekPreviewPopup;
    this.textView8 = textView8;
    this.linearLayout7 = linearLayout7;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.imageButton10 = imageButton10;
  }

  /**
   * Abstract so callers can set the model through this base type, whatever concrete binding was
   * inflated.
   */
  public abstract void setViewModel(@Nullable ControllerViewModel viewModel);

  @Nullable
  public ControllerViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil.setDefaultComponent, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // The DataBindingComponent is passed as Object.
  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates custom_media_controller and returns the binding the library pairs
    // with that layout. With attachToRoot true the view is also added to root.
    return ViewDataBinding.<CustomMediaControllerBinding>inflateInternal(inflater, R.layout.custom_media_controller, root, attachToRoot, component);
  }
}
