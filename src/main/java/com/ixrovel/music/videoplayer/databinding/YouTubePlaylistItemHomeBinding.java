/*
 * Binds the you_tube_playlist_item_home layout. inflate builds the view tree without attaching it
 * and passes it to bind, which finds the image container, the rounded playlist image, the title
 * and the video-count label by id. All four views are required: bind returns a binding only when
 * every lookup succeeds, and otherwise throws naming the first missing id. The root must be a
 * CustomRelativeLayout because bind casts it to that type.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class YouTubePlaylistItemHomeBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final RoundCornerImageView playlistImage;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final TextView videoCountLabel;

  private YouTubePlaylistItemHomeBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull FrameLayout imageContainer, @NonNull RoundCornerImageView playlistImage,
      @NonNull TextView playlistTitle, @NonNull TextView videoCountLabel) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.playlistImage = playlistImage;
    this.playlistTitle = playlistTitle;
    this.videoCountLabel = videoCountLabel;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouTubePlaylistItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated view itself, and the parent supplies only
    // layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.you_tube_playlist_item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouTubePlaylistItemHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and break out at the first null. That leaves id set to the
    // missing view's id for the error below. For example, a layout without playlist_title stops
    // there, and video_count_label is never looked up.
    missingId: {
      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.playlist_image;
      RoundCornerImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistImage == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.video_count_label;
      TextView videoCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoCountLabel == null) {
        break missingId;
      }

      // The root is cast to CustomRelativeLayout, so a root of another type throws
      // ClassCastException after all four lookups succeed.
      return new YouTubePlaylistItemHomeBinding((CustomRelativeLayout) rootView, imageContainer,
          playlistImage, playlistTitle, videoCountLabel);
    }
    // Reached only through a break, so id here is always the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
