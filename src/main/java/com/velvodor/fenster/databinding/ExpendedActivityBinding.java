/*
 * Binds the expanded playback screen's layout, holding its seek bar, time labels, playback
 * buttons, mute icon, thumbnail, toolbar, title and an embedded native ad block. inflate creates
 * the view tree and passes it to bind, which resolves fifteen child views by ID in a fixed order
 * and throws on the first one absent. The ad block is not kept as a raw view. Its container is
 * handed to NativeAdCastBinding.bind, so the nested ad layout must also be complete for binding to
 * succeed.
 */
package com.velvodor.fenster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvodor.fenster.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

/**
 * A view binding class for the layout {@code expended_activity.xml}.
 */
public final class ExpendedActivityBinding implements ViewBinding {

  private final CustomRelativeLayout root;

  /**
   * Bound from the view with ID background.
   */
  public final LinearLayout backgroundLayout;

  public final TextView currentTime;

  /**
   * Bound from the view with ID forword_10.
   */
  public final AppCompatImageButton forward10Button;

  public final ImageView muteIcon;

  /**
   * Nested binding for the ad block, built by NativeAdCastBinding.bind from the view with ID
   * native_ad rather than stored as a plain view.
   */
  public final NativeAdCastBinding nativeAd;

  public final ImageView playNextButton;

  public final AppCompatImageButton playPauseButton;

  public final ImageView playPrevButton;

  public final AppCompatImageButton playlistButton;

  /**
   * Bound from the view with ID rewine_10.
   */
  public final AppCompatImageButton rewind10Button;

  public final SeekBar seekBar;

  public final RoundCornerImageView thumbnail;

  public final Toolbar toolbar;

  public final TextView totalTime;

  public final TextView videoTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ExpendedActivityBinding(CustomRelativeLayout root, LinearLayout backgroundLayout,
      TextView currentTime, AppCompatImageButton forward10Button, ImageView muteIcon,
      NativeAdCastBinding nativeAd, ImageView playNextButton,
      AppCompatImageButton playPauseButton, ImageView playPrevButton,
      AppCompatImageButton playlistButton, AppCompatImageButton rewind10Button, SeekBar seekBar,
      RoundCornerImageView thumbnail, Toolbar toolbar, TextView totalTime, TextView videoTitle) {
    this.root = root;
    this.backgroundLayout = backgroundLayout;
    this.currentTime = currentTime;
    this.forward10Button = forward10Button;
    this.muteIcon = muteIcon;
    this.nativeAd = nativeAd;
    this.playNextButton = playNextButton;
    this.playPauseButton = playPauseButton;
    this.playPrevButton = playPrevButton;
    this.playlistButton = playlistButton;
    this.rewind10Button = rewind10Button;
    this.seekBar = seekBar;
    this.thumbnail = thumbnail;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
    this.videoTitle = videoTitle;
  }

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExpendedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpendedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach and the view is added afterwards instead; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.expended_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpendedActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the code after the block can report which view was
    // absent.
    int id;
    missingId: {
      id = R.id.background;
      LinearLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.forword_10;
      AppCompatImageButton forward10Button = ViewBindings.findChildViewById(rootView, id);
      if (forward10Button == null) {
        break missingId;
      }

      id = R.id.mute;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.native_ad;
      // Fetched as a plain View because the nested binding's bind casts it to NativeAdView and
      // checks the ad layout's own children.
      View nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }
      // A view missing inside the ad layout throws from NativeAdCastBinding.bind with that inner
      // ID, before the remaining lookups here run.
      NativeAdCastBinding binding_nativeAd = NativeAdCastBinding.bind(nativeAd);

      id = R.id.play_next;
      ImageView playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.play_pause_toggle;
      AppCompatImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_prev;
      ImageView playPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (playPrevButton == null) {
        break missingId;
      }

      id = R.id.playlist;
      AppCompatImageButton playlistButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistButton == null) {
        break missingId;
      }

      id = R.id.rewine_10;
      AppCompatImageButton rewind10Button = ViewBindings.findChildViewById(rootView, id);
      if (rewind10Button == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      RoundCornerImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CustomRelativeLayout; any other root type throws
      // ClassCastException here, only after all lookups pass.
      return new ExpendedActivityBinding((CustomRelativeLayout) rootView, backgroundLayout,
          currentTime, forward10Button, muteIcon, binding_nativeAd, playNextButton, playPauseButton,
          playPrevButton, playlistButton, rewind10Button, seekBar, thumbnail, toolbar, totalTime,
          videoTitle);
    }
    // Reached only by a break; the message carries the full resource name in package:type/entry
    // form, for example ending in id/current_time when the current time label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
