/*
 * Wraps the ytube_views_layout tree in typed fields for its two text views. It can be inflated on
 * its own or, as the bind in YtubetVideoItemBinding shows, bound to a subtree that already sits
 * inside a larger row; in both cases bind checks both children and throws if one is missing.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for ytube_views_layout, the view count line included in the online video rows.
 */
public final class YtubeViewsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView byfileSize;

  @NonNull
  public final TextView viewCountText;

  /**
   * Private; bind reaches this only after both lookups succeed.
   */
  private YtubeViewsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView byfileSize, @NonNull TextView viewCountText) {
    this.rootView = rootView;
    this.byfileSize = byfileSize;
    this.viewCountText = viewCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtubeViewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtubeViewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters apply; adding to the parent is done by
    // hand.
    View root = inflater.inflate(R.layout.ytube_views_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtubeViewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view, and only the
    // first missing one is reported.
    missingId: {
      id = R.id.byfile_size;
      // Searches below rootView; when the caller passes an included subtree, only that subtree is
      // searched.
      TextView byfileSize = ViewBindings.findChildViewById(rootView, id);
      if (byfileSize == null) {
        break missingId;
      }

      id = R.id.view_count_text;
      TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout.
      return new YtubeViewsLayoutBinding((LinearLayout) rootView, byfileSize, viewCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
