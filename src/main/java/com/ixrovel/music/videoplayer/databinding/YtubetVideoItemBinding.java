/*
 * Wraps one ytubet_video_item row in typed fields, including a nested binding for its views line.
 * bind looks up each required child in order; views_layout is found as a plain view and handed to
 * YtubeViewsLayoutBinding.bind, which checks that subtree's own children. Any missing id, at
 * either level, ends in a NullPointerException naming it, so a returned binding has every view
 * filled.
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
 * View binding for ytubet_video_item, one online video row with its views line.
 */
public final class YtubetVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView thumbnailImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final YtubeViewsLayoutBinding viewsLayout;

  /**
   * Private; only bind calls this, once every view and the nested binding exist.
   */
  private YtubetVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration, @NonNull ImageView favIcon, @NonNull ImageView menu, @NonNull ImageView share, @NonNull ImageView thumbnailImageView, @NonNull TextView title, @NonNull YtubeViewsLayoutBinding viewsLayout) {
    this.rootView = rootView;
    this.duration = duration;
    this.favIcon = favIcon;
    this.menu = menu;
    this.share = share;
    this.thumbnailImageView = thumbnailImageView;
    this.title = title;
    this.viewsLayout = viewsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtubetVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtubetVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters apply; attaching follows by hand.
    View root = inflater.inflate(R.layout.ytubet_video_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtubetVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the message below names the first missing view, and
    // lookups after it are skipped.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.fav_icon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_view;
      ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.views_layout;
      // Looked up as a plain View because its typed wrapper is built by the nested bind below.
      View viewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsLayout == null) {
        break missingId;
      }
      // If this subtree lacks byfile_size or view_count_text, the nested bind throws its own
      // exception naming that id, and the row binding is never built.
      YtubeViewsLayoutBinding binding_viewsLayout = YtubeViewsLayoutBinding.bind(viewsLayout);

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new YtubetVideoItemBinding((ConstraintLayout) rootView, duration, favIcon, menu, share, thumbnailImageView, title, binding_viewsLayout);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
