/*
 * Binds the activity_whats_app_cleaner layout: a back icon, two frame containers, several image
 * buttons, text views and linear layouts, a card, and a RoundCornerImageView from themelibrary.
 * inflate produces the view tree and forwards it to bind. bind resolves fifteen children by id in
 * declaration order. It stops at the first null and throws a NullPointerException with that id's
 * resource name. Otherwise it returns a binding whose public fields expose every view. Several
 * field names differ from their layout ids, so the lookups in bind are the only map from one to
 * the other.
 */
package com.example.asd_cleaner.databinding;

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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class ActivityWhatsAppCleanerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Bound from the layout id base_nowplaying.
   */
  @NonNull
  public final LinearLayout nowPlayingLayout;

  /**
   * Bound from base_play_icon_button. The next two buttons come from base_play_next_icon_button
   * and base_play_prev_icon_button.
   */
  @NonNull
  public final AppCompatImageButton playIconButton;

  @NonNull
  public final AppCompatImageButton playNextButton;

  @NonNull
  public final AppCompatImageButton playPrevButton;

  @NonNull
  public final TextView trackTitle;

  /**
   * Bound from the layout id cancel.
   */
  @NonNull
  public final AppCompatImageButton cancelButton;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final FrameLayout fragmentContentFullScreen;

  /**
   * Bound from the layout id jdefnj.
   */
  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout playerView;

  /**
   * This is com.ixrovel.themelibrary.ui.RoundCornerImageView, not the same-named class in
   * cleaner.data. The layout must declare this exact type, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundCornerImageView songAlbum;

  /**
   * Bound from toolbarBg, and typed as a CardView rather than a plain layout.
   */
  @NonNull
  public final CardView toolbarBackground;

  @NonNull
  public final LinearLayout trackHolder;

  /**
   * Bound from whatsAppToolBar, whose capital B the field name drops.
   */
  @NonNull
  public final LinearLayout whatsAppToolbar;

  private ActivityWhatsAppCleanerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull LinearLayout nowPlayingLayout,
      @NonNull AppCompatImageButton playIconButton, @NonNull AppCompatImageButton playNextButton,
      @NonNull AppCompatImageButton playPrevButton, @NonNull TextView trackTitle,
      @NonNull AppCompatImageButton cancelButton, @NonNull FrameLayout fragmentContent,
      @NonNull FrameLayout fragmentContentFullScreen, @NonNull TextView infoText,
      @NonNull LinearLayout playerView, @NonNull RoundCornerImageView songAlbum,
      @NonNull CardView toolbarBackground, @NonNull LinearLayout trackHolder,
      @NonNull LinearLayout whatsAppToolbar) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.nowPlayingLayout = nowPlayingLayout;
    this.playIconButton = playIconButton;
    this.playNextButton = playNextButton;
    this.playPrevButton = playPrevButton;
    this.trackTitle = trackTitle;
    this.cancelButton = cancelButton;
    this.fragmentContent = fragmentContent;
    this.fragmentContentFullScreen = fragmentContentFullScreen;
    this.infoText = infoText;
    this.playerView = playerView;
    this.songAlbum = songAlbum;
    this.toolbarBackground = toolbarBackground;
    this.trackHolder = trackHolder;
    this.whatsAppToolbar = whatsAppToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsAppCleanerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsAppCleanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. Attaching is done below by
    // addView, so the root view, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_whats_app_cleaner, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsAppCleanerBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path knows which id failed.
    int id;
    missingId: {
      // Lookups run in this fixed order. When several views are missing, only the first in this
      // sequence is reported.
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.base_nowplaying;
      LinearLayout nowPlayingLayout = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingLayout == null) {
        break missingId;
      }

      id = R.id.base_play_icon_button;
      AppCompatImageButton playIconButton = ViewBindings.findChildViewById(rootView, id);
      if (playIconButton == null) {
        break missingId;
      }

      id = R.id.base_play_next_icon_button;
      AppCompatImageButton playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.base_play_prev_icon_button;
      AppCompatImageButton playPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (playPrevButton == null) {
        break missingId;
      }

      id = R.id.base_track_title_name;
      TextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.fragmentContentFullScreen;
      FrameLayout fragmentContentFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentFullScreen == null) {
        break missingId;
      }

      id = R.id.jdefnj;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.player_view;
      LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.songAlbum;
      RoundCornerImageView songAlbum = ViewBindings.findChildViewById(rootView, id);
      if (songAlbum == null) {
        break missingId;
      }

      id = R.id.toolbarBg;
      CardView toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.trackholder;
      LinearLayout trackHolder = ViewBindings.findChildViewById(rootView, id);
      if (trackHolder == null) {
        break missingId;
      }

      id = R.id.whatsAppToolBar;
      LinearLayout whatsAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppToolbar == null) {
        break missingId;
      }

      // All fifteen views were found. The root must itself be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ActivityWhatsAppCleanerBinding((ConstraintLayout) rootView, backIcon,
          nowPlayingLayout, playIconButton, playNextButton, playPrevButton, trackTitle,
          cancelButton, fragmentContent, fragmentContentFullScreen, infoText, playerView, songAlbum,
          toolbarBackground, trackHolder, whatsAppToolbar);
    }
    // For example, if jdefnj is absent, every earlier lookup has passed, id equals R.id.jdefnj,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
