/*
 * Declares the data binding base type for the cast music screen, with fifteen typed view
 * references, among them a toolbar, a ViewPager, a folder RecyclerView, search views, a
 * showAllMusicData Group and the zrpImg and zrpLayout views. A subclass resolves the views and
 * passes them through the protected constructor, which hands component, root and observed-field
 * count to ViewDataBinding before storing them. Both inflate overloads reach
 * ViewDataBinding.inflateInternal with the fragment_cast_all_music layout and no parent.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public abstract class FragmentCastAllMusicBinding extends ViewDataBinding {
  @NonNull
  public final TextView allVideoTxt;

  @NonNull
  public final TextView allowPermission;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ViewPager castVideoPager;

  @NonNull
  public final RecyclerView folderRv;

  @NonNull
  public final RoundCornerImageView folderSheet;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final View searchLayout;

  @NonNull
  public final TextView searchTxt;

  @NonNull
  public final Group showAllMusicData;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView zrpImg;

  @NonNull
  public final ConstraintLayout zrpLayout;

  /**
   * The argument order is fixed and matches the field order; a subclass must pass each view in its
   * own position, or the names will point at the wrong widgets.
   */
  protected FragmentCastAllMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allVideoTxt, TextView allowPermission, ImageView backBtn, ViewPager castVideoPager,
      RecyclerView folderRv, RoundCornerImageView folderSheet, ConstraintLayout rootLayout,
      ImageView searchIcon, View searchLayout, TextView searchTxt, Group showAllMusicData,
      TextView titleTxt, Toolbar toolbar, ImageView zrpImg, ConstraintLayout zrpLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allVideoTxt = allVideoTxt;
    this.allowPermission = allowPermission;
    this.backBtn = backBtn;
    this.castVideoPager = castVideoPager;
    this.folderRv = folderRv;
    this.folderSheet = folderSheet;
    this.rootLayout = rootLayout;
    this.searchIcon = searchIcon;
    this.searchLayout = searchLayout;
    this.searchTxt = searchTxt;
    this.showAllMusicData = showAllMusicData;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
  }

  @NonNull
  public static FragmentCastAllMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form supplies DataBindingUtil's default component, so a caller needs only
    // an inflater.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastAllMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add getRoot() to a container
    // itself, and the root's layout_ attributes are not turned into LayoutParams during inflation.
    return ViewDataBinding.<FragmentCastAllMusicBinding>inflateInternal(inflater, com.ixrovel.music.videoplayer.R.layout.fragment_cast_all_music, null, false, component);
  }
}
