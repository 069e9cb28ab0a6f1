/*
 * Declares an abstract data binding base for a layout with a music RecyclerView and a FrameLayout
 * container; the protected constructor passes component, root and observed-field count to
 * ViewDataBinding, then stores both views.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentCastMusicBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView musicList;

  @NonNull
  public final FrameLayout musicContainer;

  protected FragmentCastMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView musicList, FrameLayout musicContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicList = musicList;
    this.musicContainer = musicContainer;
  }
}
