/*
 * Gives the video list screen typed access to its toolbar and its RecyclerView of videos. inflate
 * builds activity_you_tube_video and passes the root to bind, which looks both views up once so
 * callers need no findViewById of their own.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixrovel.themelibrary.R;

/** View binding of R.layout.activity_you_tube_video. */
public final class ActivityYouTubeVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView youtubeVideoRecyclerview;

  /**
   * Only bind calls this, after both views were found.
   */
  private ActivityYouTubeVideoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView youtubeVideoRecyclerview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.youtubeVideoRecyclerview = youtubeVideoRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYouTubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYouTubeVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent's layout params still apply. The view is
    // added by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_you_tube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYouTubeVideoBinding bind(@NonNull View rootView) {
    // The toolbar is checked first, so a layout missing both views reports the toolbar.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
    }
    RecyclerView youtubeVideoRecyclerview = rootView.findViewById(R.id.youtube_video_recyclerview);
    if (youtubeVideoRecyclerview == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.youtube_video_recyclerview));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityYouTubeVideoBinding((LinearLayout) rootView, toolbar, youtubeVideoRecyclerview);
  }
}
