package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

/**
 * View binding of thumbitemview: one frame thumbnail of the trimmer's film strip.
 */
public final class ThumbitemviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView thumbNail;

  private ThumbitemviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView thumbNail) {
    this.rootView = rootView;
    this.thumbNail = thumbNail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbitemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbitemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbitemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbitemviewBinding bind(@NonNull View rootView) {
    ImageView thumbNail = ViewBindings.findChildViewById(rootView, R.id.thumbNail);
    if (thumbNail == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.thumbNail)));
    }
    return new ThumbitemviewBinding((FrameLayout) rootView, thumbNail);
  }
}
