/*
 * Data-binding base for the video_item_home layout. It holds seven view fields, for the play icon,
 * thumbnail, duration, HD, views, count and title views, which a subclass constructor fills. Its
 * static inflate methods delegate to ViewDataBinding.inflateInternal, which inflates the layout
 * and creates the concrete binding registered for it.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.RoundCornerImageView;

public abstract class VideoItemHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final RoundCornerImageView thumbnail;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvHd;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final TextView videoCountLabel;

  @NonNull
  public final TextView videoTitle;

  /**
   * Protected, so only subclasses construct it. _localFieldCount tells ViewDataBinding how many
   * observable fields to track.
   */
  protected VideoItemHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playIcon, RoundCornerImageView thumbnail, TextView tvDuration, TextView tvHd,
      TextView tvViews, TextView videoCountLabel, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
    this.tvDuration = tvDuration;
    this.tvHd = tvHd;
    this.tvViews = tvViews;
    this.videoCountLabel = videoCountLabel;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public static VideoItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component set through DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, Object component) {
    // Unlike the view-binding classes, attachToParent is passed straight through, so the inflater
    // itself attaches the root when asked.
    return ViewDataBinding.<VideoItemHomeBinding>inflateInternal(inflater, R.layout.video_item_home, parent, attachToParent, component);
  }
}
