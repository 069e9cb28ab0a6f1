package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.R;
import com.example.common_player.viewmodal.CommonPlayerActivityVM;

/**
 * Binding of playlist_sheet: the play queue of the player screen (list, close icon, bottom row),
 * bound to CommonPlayerActivityVM.
 */
public abstract class PlaylistSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBtn;

  @NonNull
  public final ImageView imgCloseRv;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  protected CommonPlayerActivityVM mViewModel;

  protected PlaylistSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomBtn, ImageView imgCloseRv, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBtn = bottomBtn;
    this.imgCloseRv = imgCloseRv;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable CommonPlayerActivityVM viewModel);

  @Nullable
  public CommonPlayerActivityVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlaylistSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PlaylistSheetBinding>inflateInternal(inflater, R.layout.playlist_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaylistSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PlaylistSheetBinding>inflateInternal(inflater, R.layout.playlist_sheet, null, false, DataBindingUtil.getDefaultComponent());
  }
}
