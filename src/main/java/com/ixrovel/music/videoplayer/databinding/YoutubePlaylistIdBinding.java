/*
 * Binds the youtube_playlist_id layout: a CustomRelativeLayout root with a card, an inner relative
 * layout, a foreground layer, a thumbnail and a text block holding a title and a video count.
 * inflate creates the tree detached and hands it to bind, which looks up all seven children by id
 * and passes them to the private constructor. Several field names differ from their ids:
 * textHolder comes from textholder, thumbnailImageView from thumbnailimageView1, and
 * viewForeground from viewforground.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class YoutubePlaylistIdBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Looked up by its own id, separately from the root, although both are typed
   * CustomRelativeLayout.
   */
  @NonNull
  public final CustomRelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout textHolder;

  @NonNull
  public final ImageView thumbnailImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoCount;

  @NonNull
  public final CustomRelativeLayout viewForeground;

  private YoutubePlaylistIdBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CardView cardView, @NonNull CustomRelativeLayout relativeLayout,
      @NonNull LinearLayout textHolder, @NonNull ImageView thumbnailImageView,
      @NonNull TextView title, @NonNull TextView videoCount,
      @NonNull CustomRelativeLayout viewForeground) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.relativeLayout = relativeLayout;
    this.textHolder = textHolder;
    this.thumbnailImageView = thumbnailImageView;
    this.title = title;
    this.videoCount = videoCount;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubePlaylistIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives this layout's root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.youtube_playlist_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubePlaylistIdBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in this order and stop at the first null. For example, a missing
    // textholder leaves id at R.id.textholder, and the thumbnail, title, count and foreground
    // lookups are never made.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      CustomRelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textholder;
      LinearLayout textholder = ViewBindings.findChildViewById(rootView, id);
      if (textholder == null) {
        break missingId;
      }

      id = R.id.thumbnailimageView1;
      ImageView thumbnailImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView1 == null) {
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

      id = R.id.viewforground;
      CustomRelativeLayout viewforground = ViewBindings.findChildViewById(rootView, id);
      if (viewforground == null) {
        break missingId;
      }

      // Locals are passed in the constructor's parameter order. The root cast requires a
      // CustomRelativeLayout.
      return new YoutubePlaylistIdBinding((CustomRelativeLayout) rootView, cardView,
          relativeLayout, textholder, thumbnailImageView1, title, videoCount, viewforground);
    }
    // Only a break reaches this line, so id always refers to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
