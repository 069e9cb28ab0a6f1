/*
 * Wraps the ytube_search_api_video_item row in typed fields: inflate builds the tree and can
 * attach it to a parent, and bind finds the six required children by id under a ConstraintLayout
 * root. bind either returns a complete binding or throws NullPointerException naming the first id
 * it could not find, so a returned binding never holds a null view.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for ytube_search_api_video_item, one result row of the online search.
 */
public final class YtubeSearchApiVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView videoThumbNail;

  /**
   * Private; only bind calls this, after every lookup has succeeded.
   */
  private YtubeSearchApiVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView channel, @NonNull ImageView favIcon, @NonNull TextView resultText, @NonNull ImageView share, @NonNull TextView title, @NonNull ImageView videoThumbNail) {
    this.rootView = rootView;
    this.channel = channel;
    this.favIcon = favIcon;
    this.resultText = resultText;
    this.share = share;
    this.title = title;
    this.videoThumbNail = videoThumbNail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtubeSearchApiVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtubeSearchApiVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false here keeps the parent's layout parameters while deferring the add to the code
    // below.
    View root = inflater.inflate(R.layout.ytube_search_api_video_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtubeSearchApiVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it holds the first missing view's id, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.channel;
      // Searches the descendants of rootView; a null result means the layout lacks this id.
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.fav_icon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_thumb_nail;
      ImageView videoThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbNail == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new YtubeSearchApiVideoItemBinding((ConstraintLayout) rootView, channel, favIcon, resultText, share, title, videoThumbNail);
    }
    // Converts the numeric id to its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
