/*
 * Declares the view handles and the view-model slot for the common_player_activity layout, plus
 * static helpers that inflate it into a binding. A concrete subclass passes the inflated views
 * into the constructor, where each field is assigned exactly once. Callers then supply a
 * CommonPlayerActivityVM through setViewModel and reach views through the public fields.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.example.common_player.R;
import com.example.common_player.controller.CustomController;
import com.example.common_player.pausead.PauseAdOverlayLayout;
import com.example.common_player.ui.DoubleTapSeekOverlay;
import com.example.common_player.viewmodal.CommonPlayerActivityVM;
import com.velvodor.fenster.view.OutlineTextView;
import com.velvodor.fenster.view.SubtitleViewIJK;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.AppProgressWheel;

/**
 * Callers use only these fields, setViewModel and getViewModel; dirty tracking and rebinding live
 * in CommonPlayerActivityBindingImpl, which the mapper returns for this layout.
 */
public abstract class CommonPlayerActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adFrame;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final FrameLayout adViewContainerFrame;

  @NonNull
  public final CustomRelativeLayout adViewContainerPause;

  @NonNull
  public final TextView aspectRatioIndicator;

  @NonNull
  public final ImageButton cancelAd;

  @NonNull
  public final DoubleTapSeekOverlay doubleTapOverlay;

  @NonNull
  public final AppProgressWheel firstFrameLoader;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final LinearLayout adCountdownBadge;

  @NonNull
  public final AppCompatImageView mBitmapView;

  @NonNull
  public final View nightMode;

  @NonNull
  public final PauseAdOverlayLayout pauseAdScreen;

  @NonNull
  public final CustomController playVideoController;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final SubtitleViewIJK subsBox;

  @NonNull
  public final OutlineTextView subtitleView;

  @NonNull
  public final Toolbar actionToolbar;

  @NonNull
  public final View translationView;

  @NonNull
  public final TextView adCountdownTime;

  @NonNull
  public final TextView adTimer;

  @Bindable
  protected CommonPlayerActivityVM viewModel;

  /**
   * _localFieldCount is how many observables a subclass may watch; the subclass passes 6, one per
   * observable field of the view model it tracks. The views arrive in a fixed order that the
   * subclass fills from its bindings array, so reordering these parameters would silently swap
   * views of matching types.
   */
  protected CommonPlayerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adFrame, FrameLayout adViewContainer, FrameLayout adViewContainerFrame,
      CustomRelativeLayout adViewContainerPause, TextView aspectRatioIndicator,
      ImageButton cancelAd, DoubleTapSeekOverlay doubleTapOverlay, AppProgressWheel firstFrameLoader,
      FrameLayout playerFrame, LinearLayout adCountdownBadge, AppCompatImageView mBitmapView,
      View nightMode, PauseAdOverlayLayout pauseAdScreen, CustomController playVideoController,
      PlayerView playerView, FrameLayout overlayFrame, ImageView thumbnailView, FrameLayout rootFrame,
      TextView speedText, SubtitleViewIJK subsBox, OutlineTextView subtitleView, Toolbar actionToolbar,
      View translationView, TextView adCountdownTime, TextView adTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adFrame = adFrame;
    this.adViewContainer = adViewContainer;
    this.adViewContainerFrame = adViewContainerFrame;
    this.adViewContainerPause = adViewContainerPause;
    this.aspectRatioIndicator = aspectRatioIndicator;
    this.cancelAd = cancelAd;
    this.doubleTapOverlay = doubleTapOverlay;
    this.firstFrameLoader = firstFrameLoader;
    this.playerFrame = playerFrame;
    this.adCountdownBadge = adCountdownBadge;
    this.mBitmapView = mBitmapView;
    this.nightMode = nightMode;
    this.pauseAdScreen = pauseAdScreen;
    this.playVideoController = playVideoController;
    this.playerView = playerView;
    this.overlayFrame = overlayFrame;
    this.thumbnailView = thumbnailView;
    this.rootFrame = rootFrame;
    this.speedText = speedText;
    this.subsBox = subsBox;
    this.subtitleView = subtitleView;
    this.actionToolbar = actionToolbar;
    this.translationView = translationView;
    this.adCountdownTime = adCountdownTime;
    this.adTimer = adTimer;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind; passing null clears the
   * model, and the next rebind feeds default values (false, 0, null) to the views.
   */
  public abstract void setViewModel(@Nullable CommonPlayerActivityVM viewModel);

  @Nullable
  public CommonPlayerActivityVM getViewModel() {
    return viewModel;
  }

  @NonNull
  public static CommonPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent registered with DataBindingUtil, which is null if none
    // was set.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonPlayerActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // window or container itself; the cast holds because the mapper builds
    // CommonPlayerActivityBindingImpl for this layout's tag.
    return (CommonPlayerActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.common_player_activity, null, false, bindingComponent);
  }
}
