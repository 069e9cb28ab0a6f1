/*
 * Declares the data-binding base for the yt_video_activity layout and keeps the back image, the
 * list, the title and the toolbar as final fields. The static inflate methods create the layout
 * through ViewDataBinding.inflateInternal with no parent and no attachment, using either a given
 * binding component or the default one. The concrete subclass supplies the views to the protected
 * constructor.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.videoplayer.R;

public abstract class YtVideoActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recylerview;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  protected YtVideoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, RecyclerView recylerview, TextView title, Toolbar toolbar) {
    // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields from
    // it. The subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.recylerview = recylerview;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static YtVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component for callers that have none of their own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static YtVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Always uses a null parent and attach false, so no parent layout params apply and the caller
    // must place the root itself.
    return ViewDataBinding.<YtVideoActivityBinding>inflateInternal(inflater, R.layout.yt_video_activity, null, false, component);
  }
}
