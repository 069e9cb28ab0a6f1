/*
 * Binds an already-inflated view tree whose LinearLayout root holds artwork, title and artist
 * text, three image buttons and an inner track holder. bind is the only factory here, so the
 * caller must supply the built tree. bind resolves the seven children by ID in a fixed order. It
 * returns a binding with direct references to them, or throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.example.asd_cleaner.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class LayoutWpNowPlayingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The artwork type comes from the themelibrary package, not the app's data package, so a layout
   * using the other RoundCornerImageView class fails the cast in bind.
   */
  @NonNull
  public final RoundCornerImageView wpNowPlayingArt;

  @NonNull
  public final TextView wpNowPlayingArtist;

  @NonNull
  public final AppCompatImageButton wpNowPlayingClose;

  @NonNull
  public final AppCompatImageButton wpNowPlayingPlayPause;

  @NonNull
  public final AppCompatImageButton wpNowPlayingQueue;

  @NonNull
  public final TextView wpNowPlayingTitle;

  /**
   * A nested LinearLayout found by ID; it is a separate view from the root, even though both have
   * the LinearLayout type.
   */
  @NonNull
  public final LinearLayout wpNowPlayingTrackHolder;

  private LayoutWpNowPlayingBinding(@NonNull LinearLayout root,
      @NonNull RoundCornerImageView wpNowPlayingArt, @NonNull TextView wpNowPlayingArtist,
      @NonNull AppCompatImageButton wpNowPlayingClose,
      @NonNull AppCompatImageButton wpNowPlayingPlayPause,
      @NonNull AppCompatImageButton wpNowPlayingQueue, @NonNull TextView wpNowPlayingTitle,
      @NonNull LinearLayout wpNowPlayingTrackHolder) {
    this.root = root;
    this.wpNowPlayingArt = wpNowPlayingArt;
    this.wpNowPlayingArtist = wpNowPlayingArtist;
    this.wpNowPlayingClose = wpNowPlayingClose;
    this.wpNowPlayingPlayPause = wpNowPlayingPlayPause;
    this.wpNowPlayingQueue = wpNowPlayingQueue;
    this.wpNowPlayingTitle = wpNowPlayingTitle;
    this.wpNowPlayingTrackHolder = wpNowPlayingTrackHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * rootView must already contain every child listed below, since nothing is inflated here, and
   * the root must be a LinearLayout for the final cast.
   */
  @NonNull
  public static LayoutWpNowPlayingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.wpNowPlayingArt;
      RoundCornerImageView wpNowPlayingArt = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingArt == null) {
        break missingId;
      }

      id = R.id.wpNowPlayingArtist;
      TextView wpNowPlayingArtist = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingArtist == null) {
        break missingId;
      }

      id = R.id.wpNowPlayingClose;
      AppCompatImageButton wpNowPlayingClose = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingClose == null) {
        break missingId;
      }

      // The three buttons are looked up close, play-pause, queue; the first one absent stops the
      // sequence and is the one reported.
      id = R.id.wpNowPlayingPlayPause;
      AppCompatImageButton wpNowPlayingPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingPlayPause == null) {
        break missingId;
      }

      id = R.id.wpNowPlayingQueue;
      AppCompatImageButton wpNowPlayingQueue = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingQueue == null) {
        break missingId;
      }

      id = R.id.wpNowPlayingTitle;
      TextView wpNowPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingTitle == null) {
        break missingId;
      }

      // The track holder is checked last, so it is reported only when all six earlier views were
      // found.
      id = R.id.wpNowPlayingTrackHolder;
      LinearLayout wpNowPlayingTrackHolder = ViewBindings.findChildViewById(rootView, id);
      if (wpNowPlayingTrackHolder == null) {
        break missingId;
      }

      return new LayoutWpNowPlayingBinding((LinearLayout) rootView, wpNowPlayingArt,
          wpNowPlayingArtist, wpNowPlayingClose, wpNowPlayingPlayPause, wpNowPlayingQueue,
          wpNowPlayingTitle, wpNowPlayingTrackHolder);
    }
    // getResourceName turns the recorded ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
