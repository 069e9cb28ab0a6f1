/*
 * Binds the youtube_playlist_grid layout, whose ConstraintLayout root holds an image inside a
 * card, a title, a subtitle row and a video count. inflate builds the tree detached, optionally
 * adds it to the parent, and then hands it to bind. bind finds the five children by id in order
 * and either returns a binding holding all of them or throws with the name of the first missing
 * id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class YoutubePlaylistGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final LinearLayout subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoCount;

  private YoutubePlaylistGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull CardView imageCard, @NonNull LinearLayout subTitle, @NonNull TextView title,
      @NonNull TextView videoCount) {
    this.rootView = rootView;
    this.image = image;
    this.imageCard = imageCard;
    this.subTitle = subTitle;
    this.title = title;
    this.videoCount = videoCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubePlaylistGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false means the inflater returns the layout root itself. A true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.youtube_playlist_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubePlaylistGridBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out at the first missing view. For example, if subTitle is absent, image and
    // image_card are already found, id is R.id.subTitle, and title and videoCount are skipped.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.subTitle;
      LinearLayout subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoCount;
      TextView videoCount = ViewBindings.findChildViewById(rootView, id);
      if (videoCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new YoutubePlaylistGridBinding((ConstraintLayout) rootView, image, imageCard,
          subTitle, title, videoCount);
    }
    // Reached only after a break, so id names the missing view in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
