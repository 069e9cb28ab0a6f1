/*
 * Declares the data-binding base for the yt_video_item layout and keeps its container, thumbnail,
 * title and subtitle views as final fields set by the protected constructor. Unlike the activity
 * binding, inflate accepts a parent and an attach flag and passes both to
 * ViewDataBinding.inflateInternal. It falls back to the default binding component when none is
 * given. The constructor takes thumbnail first, an order that differs from the field declarations.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public abstract class YtVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  protected YtVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, LinearLayout container, TextView subtitle, TextView title) {
    // _localFieldCount goes to ViewDataBinding before the view fields are assigned, since the
    // super call must come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @NonNull
  public static YtVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers without a custom component can use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static YtVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, Object component) {
    // Unlike the activity binding, root and attachToRoot are passed through, so the item can take
    // its parent's layout params or be added to it directly.
    return ViewDataBinding.<YtVideoItemBinding>inflateInternal(inflater, R.layout.yt_video_item, root, attachToRoot, component);
  }
}
